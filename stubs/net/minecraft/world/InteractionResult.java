// Stand-in for Minecraft: net.minecraft.world.InteractionResult.
package net.minecraft.world;

public sealed interface InteractionResult {
    Success SUCCESS = new Success(true);
    /**
     * Equals SUCCESS here; Minecraft's swings from the server side.
     */
    Success SUCCESS_SERVER = new Success(true);
    Success CONSUME = new Success(false);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();

    default boolean consumesAction() { return false; }

    record Success(boolean swingHand) implements InteractionResult {
        @Override
        public boolean consumesAction() { return true; }
    }

    record Fail() implements InteractionResult {}

    record Pass() implements InteractionResult {}
}
