package app.async;

/** Order in which queued downloads are taken (coolerfall's Priority). */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
