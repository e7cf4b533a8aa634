// Stand-in for the network component's response callback (outside code no registry serves):
// onSuccess(body) on success, onFailure(reason) on failure.
package com.tencent.could.component.common.net;

public interface ResponseCallback {
    void onSuccess(String body);

    void onFailure(String reason);
}
