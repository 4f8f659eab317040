package video.yixia.tv.downloadkit;

public final class R {}
