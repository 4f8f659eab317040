package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * An edit of a recorded work, as the edit factory creates it and saves it.
 */
public interface MVEEditProject {
}
