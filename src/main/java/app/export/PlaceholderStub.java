package app.export;

public class PlaceholderStub<T> {}
