package tv.garvoza.base.bean;

/** The app config's "linkmic" (co-hosting) settings; the app reads none of its fields. */
public class Linkmic {
}
