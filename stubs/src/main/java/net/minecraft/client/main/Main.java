package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.gui.YACLScreen;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_642;

/**
 * Stand-in for the Minecraft client launched through Fabric Loader, which can't run here. It does the
 * host's part and no more: loads the mod through fabric.mod.json, joins a world, sets options through
 * Mod Menu's config screen, ticks the client 20 times a second, and prints the screen at the end.
 * Arguments: [--gameDir DIR] [--server ADDRESS] [--seconds N] [--set KEY=VALUE]...
 */
public final class Main {
    private static JsonObject mod;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        class_642 server = null;
        int seconds = 10;
        Map<String, String> settings = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(value);
                case "--server" -> server = new class_642(value);
                case "--seconds" -> seconds = Integer.parseInt(value);
                case "--set" -> settings.put(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }

        class_310 client = start(gameDir);
        client.joinWorld(server);
        if (!settings.isEmpty()) {
            YACLScreen screen = openConfigScreen(client);
            screen.lines().forEach(System.out::println);
            settings.forEach((key, value) -> screen.option(key).input(value));
            screen.save();
            client.field_1755 = null;
        }
        for (int tick = 0; tick < seconds * 20; tick++) {
            client.tick();
            Thread.sleep(50L);
        }
        openConfigScreen(client).lines().forEach(System.out::println);
    }

    /** Sets the game folder, loads the mod's English language and runs its `client` entrypoints. */
    public static class_310 start(Path gameDir) throws IOException {
        FabricLoader.getInstance().setGameDir(gameDir);
        mod = read("fabric.mod.json");
        read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
            .forEach(entry -> class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return class_310.method_1551();
    }

    /** Opens the config screen of the mod's `modmenu` entrypoint, as Mod Menu does. */
    public static YACLScreen openConfigScreen(class_310 client) {
        ModMenuApi api = entrypoints("modmenu", ModMenuApi.class).get(0);
        YACLScreen screen = (YACLScreen) api.getModConfigScreenFactory().create(client.field_1755);
        client.field_1755 = screen;
        return screen;
    }

    private static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            try {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Can't create entrypoint " + name, exception);
            }
        }
        return entrypoints;
    }

    private static JsonObject read(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
