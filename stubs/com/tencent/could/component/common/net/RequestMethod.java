// Stand-in for the network component's request method type (outside code no registry serves).
package com.tencent.could.component.common.net;

public enum RequestMethod {
    GET,
    POST
}
