/*
 * Gives Mod Menu ConfigScreens.create as the factory for the settings screen, passing the parent
 * screen through.
 */
package de.obnevio.commandscheduler;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreens::create;
    }
}
