package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Carries a recorded work into an edit project.
 */
public interface MVEEditProjectXKXTransfer {
}
