package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's `modmenu` entrypoint type: it hands Mod Menu the mod's config screen factory. */
public interface ModMenuApi {
    /**
     * Abstract here; in Mod Menu it has a default that returns no screen.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
