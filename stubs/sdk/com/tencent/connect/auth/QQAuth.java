// Stand-in for the QQ SDK's sign-in handle (type only: the app keeps a reference).
package com.tencent.connect.auth;

public class QQAuth {
}
