package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** The lyrics of a song (passed between the record screens). */
public class Lyrics implements Serializable {
}
