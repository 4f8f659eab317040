/*
 * Marker interface that adds no methods beyond PlayerControl.
 */
package com.daldevik.player.playimpl;

public interface ExtendedPlayerControl extends PlayerControl {
}
