package unnamed;

public abstract class BaseDescriptor extends BaseNode {
    public static final KeyConfig DEFAULT_CONFIG = new KeyConfig((byte) 12);

    protected BaseDescriptor() {
        super(null);
    }
}
