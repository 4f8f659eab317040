// Stand-in for the SenseAR SDK's server region choice.
package com.sensetime.sensear;

public enum SenseArServerType {
    DomesticServer,
    InternationalServer
}
