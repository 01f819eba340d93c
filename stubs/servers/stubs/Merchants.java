/*
 * Part of the stand-ins for the mPOS web service and the GSDK merchant portal, which cannot be had
 * here: their merchant data, read from stubs/merchants.json.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Merchants {
    /** Relative to the project folder, where Maven runs the tests and the example. */
    public static final Path FILE = Paths.get("stubs", "merchants.json");

    private Merchants() {
    }

    public static JsonObject read() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The merchant whose field has that value, or null. */
    public static JsonObject find(String field, String value) {
        JsonArray merchants = read().getAsJsonArray("merchants");
        for (JsonElement merchant : merchants) {
            JsonElement candidate = merchant.getAsJsonObject().get(field);
            if (candidate != null && candidate.getAsString().equals(value))
                return merchant.getAsJsonObject();
        }
        return null;
    }
}
