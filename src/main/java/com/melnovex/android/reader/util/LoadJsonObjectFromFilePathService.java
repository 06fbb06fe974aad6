/*
 * Reads a file as UTF-8 text and parses it into a JSONObject, turning every failure into one
 * checked exception.
 */
package com.melnovex.android.reader.util;

import android.util.Log;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadJsonObjectFromFilePathService {

    private static final String TAG = LoadJsonObjectFromFilePathService.class.getName();

    public JSONObject getJsonFromFilePath(String jsonFilePath) throws FailedToLoadJSONFromFileException {
        File f = new File(jsonFilePath);
        // A missing file is not logged; it falls straight through to the throw below.
        if(f.exists()) {
            try {
                String jsonString = Files.toString(f, Charsets.UTF_8);

                JSONObject jsonObj = new JSONObject(jsonString);

                return jsonObj;
            } catch (IOException e) {
                Log.e(TAG, "Error reading metadata.json file whilst attempting to build pages from json", e);
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing JSON file metadata.json whilst attempting to build pages from json", e);
            }
        }

        // Reached for a missing file and after a logged read or parse error; the exception is
        // thrown without a cause.
        throw new FailedToLoadJSONFromFileException();
    }
}
