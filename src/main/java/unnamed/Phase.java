package unnamed;

public enum Phase {
    Initial,
    Main,
    Final;
}
