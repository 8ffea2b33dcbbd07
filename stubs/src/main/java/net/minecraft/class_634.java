package net.minecraft;

/** Stand-in for the client's network handler (intermediary class_634): prints each command that reaches the server. */
public class class_634 {
    public void method_45730(String command) {
        System.out.println("Server received: /" + command);
    }
}
