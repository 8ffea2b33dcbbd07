package net.minecraft;

/** Stand-in for a Minecraft screen (intermediary class_437). */
public class class_437 {
}
