package com.yixia.router.face;

/** A route table: its static init() registers its pages with the RouteRegistry. */
public interface Centre {
}
