/*
 * Manages the on-disk files of one building's cartography: the installed model folder given by
 * BuildingModelStore, a tmp folder and a per-building update folder at tmp/<deviceId>. unzipUpdate
 * expands tmp/<provider>.zip into the update folder and writeGeneration stamps that folder with
 * the building date. getFloorNames, readGenerationTimestamp and readOutdoorThresholds read only
 * buildingDir, so update files become visible to them only once they sit in that folder.
 */
package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.internal.debug.DebugFlags;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorConfig;
import es.zaltaren.sdk.model.location.meta.LocationMeta;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class CartographyStorage {
    private static final String tag = CartographyStorage.class.getSimpleName();
    public final File buildingDir;
    public final File tmpDir;
    public final File updateDir;
    public final LocationMeta building;

    public CartographyStorage(LocationMeta building, BuildingModelStore bms) {
        String deviceId;
        this.building = building;
        this.buildingDir = bms.getModelFile(building.deviceId);
        this.tmpDir = FileUtils.getDataDir(bms.contextHolder.getContext(), "tmp");
        deviceId = building.deviceId;
        this.updateDir = FileUtils.getDataDir(bms.contextHolder.getContext(), "tmp/" + deviceId);
    }

    /**
     * Each line of floorInfo.txt is split on ':' and only lines with exactly two parts count, the
     * first part being the name: "Ground:0" adds "Ground", while "A:B:C" or a line without ':' is
     * skipped. A missing file gives an empty list.
     */
    public final ArrayList<String> getFloorNames() {
        ArrayList<String> floorNames = new ArrayList<>();
        File floorInfoFile = new File(this.buildingDir, "floorInfo.txt");
        if (floorInfoFile.exists()) {
            try {
                Scanner scanner = new Scanner(floorInfoFile).useDelimiter("\\n");
                while (scanner.hasNext()) {
                    String[] array = scanner.nextLine().split(":");
                    int length = array.length;
                    for (int i = 0; i < length; ) {
                        Integer num = Integer.valueOf(i);
                        String str = array[i];
                        i++;
                    }
                    if (array.length == 2) {
                        floorNames.add(array[0]);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return floorNames;
    }

    /**
     * fromUpdate picks the pending update folder instead of the installed one. The tree is printed
     * before deleteRecursively runs, and the folder itself is deleted last; a folder that does not
     * exist is left alone.
     */
    public final void clearFiles(boolean fromUpdate) {
        File file = fromUpdate ? this.updateDir : this.buildingDir;
        file.getPath();
        file.getAbsolutePath();
        if (file.exists()) {
            FileUtils.printTree(file);
            file.getAbsolutePath();
            FileUtils.deleteRecursively(file);
            file.delete();
        }
    }

    public final void clearBuildingFiles() {
        File file = this.buildingDir;
        file.getPath();
        file.getAbsolutePath();
        FileUtils.printTree(file);
    }

    public final void unzipUpdate() {
        String str = this.tmpDir.getAbsolutePath() + "/" + this.building.provider + ".zip";
        String absolutePath = this.updateDir.getAbsolutePath();
        Iterator<String> it = ZipUtils.unzip(str, absolutePath).iterator();
        // Only the paths returned by the first extraction are checked, so an archive nested two
        // levels deep stays zipped.
        while (it.hasNext()) {
            String next = it.next();
            // Nested archives are extracted into a folder named after them and then removed
            if (next.endsWith(".zip")) {
                String[] split = next.split("/");
                // For an entry ending in maps.zip, the last path segment without ".zip" gives
                // "maps", so it is expanded into updateDir/maps.
                ZipUtils.unzip(next, absolutePath + "/" + split[split.length - 1].split(".zip")[0]);
                new File(next).delete();
            }
        }
        // The source archive is deleted even if extraction stopped early, because unzip reports
        // failures only through a shorter path list.
        new File(str).delete();
    }

    public final boolean writeGeneration() {
        StringBuilder sb = new StringBuilder();
        sb.append("Write update file - ");
        sb.append(this.building.deviceId);
        DebugFlags.barrier();
        // The generation is the building date in epoch milliseconds, stored as plain text in the
        // update folder; false means the write failed.
        String str = String.valueOf(this.building.getDate().getTime());
        String format = String.format("%s/generation.txt", this.updateDir.getAbsolutePath());
        File file = new File(format);
        try {
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(str);
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final long readGenerationTimestamp() {
        // Reads from buildingDir, not updateDir. A missing file, an empty file (readLine gives
        // null, which parseLong rejects) or non-numeric text all give 0, so 0 means no known
        // generation.
        String format = String.format("%s/generation.txt", this.buildingDir.getAbsolutePath());
        File file = new File(format);
        if (!file.exists()) {
            return 0L;
        }
        try {
            return Long.parseLong(new BufferedReader(new FileReader(file)).readLine());
        } catch (NumberFormatException | IOException e) {
            return 0L;
        }
    }

    /**
     * A missing file raises IOException, and a missing ThresholdWifi or ThresholdGPS propagates
     * JSONException. A missing or incomplete ConfusionMatrix falls back to DEFAULT_EMISSION
     * instead.
     */
    public final IndoorOutdoorConfig readOutdoorThresholds() throws JSONException, IOException {
        File file = new File(this.buildingDir, "outdoor-thresholds.json");
        if (!file.exists()) {
            throw new IOException();
        }
        String readText = FileUtils.readText(file);
        JSONObject json = new JSONObject(readText);
        float wifiThreshold = (float) json.getDouble("ThresholdWifi");
        float gpsThreshold = (float) json.getDouble("ThresholdGPS");
        try {
            JSONObject matrixJson = json.getJSONObject("ConfusionMatrix");
            // Row 0 holds In-In and In-Out, and row 1 holds Out-In and Out-Out. The constructor
            // takes the GPS threshold first and the Wi-Fi threshold last.
            float[][] matrix = {new float[]{(float) matrixJson.getDouble("In-In"), (float) matrixJson.getDouble("In-Out")}, new float[]{(float) matrixJson.getDouble("Out-In"), (float) matrixJson.getDouble("Out-Out")}};
            return new IndoorOutdoorConfig(gpsThreshold, matrix, wifiThreshold);
        } catch (JSONException e) {
            return new IndoorOutdoorConfig(gpsThreshold, IndoorOutdoorConfig.DEFAULT_EMISSION, wifiThreshold);
        }
    }
}
