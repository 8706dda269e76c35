// Stand-in for Minecraft: net.minecraft.client.User, the signed-in account.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
