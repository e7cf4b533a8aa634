// Stand-in for the network component's response callback (outside code no registry serves):
// a(body) on success, b(reason) on failure.
package com.tencent.could.component.common.net;

public interface e_2 {
    void a(String body);

    void b(String reason);
}
