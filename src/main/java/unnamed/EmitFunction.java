package unnamed;

public final class EmitFunction extends FunctionReference implements TriFunction {
    public static final EmitFunction EMIT;

    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        // Both casts throw ClassCastException if the arguments have the wrong types.
        return ((FlowCollector) collector).emit(value, (Continuation) continuation);
    }

    public EmitFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    static {
        // An arity of 3 counts the receiving collector plus emit's value and continuation.
        EMIT = new EmitFunction(3, FlowCollector.class, "emit",
                                "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                                0);
    }
}
