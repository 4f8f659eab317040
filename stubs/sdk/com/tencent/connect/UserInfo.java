// Stand-in for the QQ SDK's user info request (type only: the app keeps a reference).
package com.tencent.connect;

public class UserInfo {
}
