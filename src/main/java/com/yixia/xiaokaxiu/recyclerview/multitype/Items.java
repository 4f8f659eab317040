/*
 * A list of Item objects under its own type name; it adds nothing to ArrayList.
 */
package com.yixia.xiaokaxiu.recyclerview.multitype;

import java.util.ArrayList;

import unnamed.Item;

public class Items extends ArrayList<Item> {
}
