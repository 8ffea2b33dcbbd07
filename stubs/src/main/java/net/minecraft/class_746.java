package net.minecraft;

/** Stand-in for the client player (intermediary class_746); the mod only checks that there is one. */
public class class_746 {
}
