package com.garvotix.music.core.data.legacy.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The answer of an executed request: its JSON, checked for the API's error. */
public class ApiResponse {
    private final JsonObject json;

    public ApiResponse(APIRequest request) throws NetworkUnavaliableException, ApiErrorException {
        this.json = request.getGSON();
    }

    public JsonObject getJson() {
        return json;
    }

    /** The "result" of the answer (the whole answer if it has none). */
    public JsonElement getResult() {
        JsonElement result = json.get("result");
        return result != null ? result : json;
    }
}
