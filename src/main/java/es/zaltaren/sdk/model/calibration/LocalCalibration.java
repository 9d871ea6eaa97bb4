/*
 * Represents a calibration file in local storage whose filename encodes the floor id, a timestamp,
 * the venue, the device id and the building identifier. The File constructor parses these values
 * back out of an existing file's name. The other constructors build the name from values and leave
 * the file null until createFile places it, with a .calib extension, in a given folder. Size,
 * saved state and gt points all go through that file.
 */
package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.calibration.internal.gt.GtPointsReader;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class LocalCalibration {
    private String buildingIdentifier;
    private int floorId;
    private String filename;
    private Date timestamp;
    private File file;

    public LocalCalibration(File file) {
        this.file = file;
        filename = file.getName();
        String fileData;
        // The first underscore part holds the dash-separated data and the last holds building plus
        // extension. For example, "3-…_B12.calib" splits into "3-…" and "B12.calib"; any middle
        // parts are ignored.
        final String[] splitUnderscore = filename.split("_");

        if (splitUnderscore.length >= 2) {
            String buildingNameAndExt = splitUnderscore[splitUnderscore.length - 1];
            String[] splitPoint = buildingNameAndExt.split("\\.");
            // Only exactly one dot yields a building: "B12.calib" gives "B12", while "B12" or
            // "B.12.calib" fall back to "-1".
            if(splitPoint.length == 2)
                buildingIdentifier = splitPoint[0];
            else
                buildingIdentifier = "-1";
            fileData = splitUnderscore[0];
        } else {
            buildingIdentifier = "-1";
            fileData = filename;
        }

        // Needs at least seven dash-separated parts: the floor first, then six date pieces
        // rejoined with dashes. Fewer parts throw ArrayIndexOutOfBoundsException, and a
        // non-numeric floor throws NumberFormatException.
        String[] split = fileData.split("-");
        floorId = Integer.parseInt(split[0]);
        String dateString = String.format("%s-%s-%s-%s-%s-%s", split[1], split[2], split[3], split[4],
                split[5], split[6]);

        try {
            // On a ParseException the trace is printed and timestamp stays null, which equals and
            // hashCode accept.
            timestamp = DeviceUtils.parseDate(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Deprecated
    public LocalCalibration(String venueIdentifier, String buildingIdentifier,
                            int floorId, Date timestamp) {
        this(venueIdentifier, buildingIdentifier, floorId, timestamp, ZaltarenSdk.getDeviceID());
    }

    public LocalCalibration(String venueIdentifier, String buildingIdentifier,
                            int floorId, Date timestamp, long deviceId) {
        this.buildingIdentifier = buildingIdentifier;
        this.floorId = floorId;
        this.timestamp = timestamp;

        // Builds "floor-date-venue-device" and turns any spaces into dashes. The File constructor
        // reads six date parts after the floor, so the formatted date must yield six
        // dash-separated pieces to round-trip.
        StringBuilder sb = new StringBuilder();
        sb.append(floorId);
        sb.append("-");
        sb.append(DeviceUtils.formatDate(timestamp));
        sb.append("-");
        sb.append(venueIdentifier);
        sb.append("-");
        sb.append(deviceId);
        sb.trimToSize();

        this.filename = sb.toString().replace(" ", "-");
        // Appended after the space replacement, so spaces in the building identifier are kept.
        this.filename = this.filename+"_"+buildingIdentifier;
    }

    public void createFile(File storageCalibrationFolder) {
        // This local variable shadows the field, which keeps the name without the extension.
        String filename = this.filename + ".calib";
        file = new File(storageCalibrationFolder, filename);
    }

    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }

    public int getFloorId() {
        return floorId;
    }

    /**
     * file is null until the File constructor or createFile sets it, so calling this earlier
     * throws NullPointerException.
     */
    public long getSize() {
        return file.length();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    @SuppressWarnings("WeakerAccess")
    public List<CartesianCoordinate> gtPoints() {
        return GtPointsReader.readGtPoints(this);
    }

    public boolean isSaved() {
        return file != null && file.exists();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalCalibration that = (LocalCalibration) o;

        // buildingIdentifier is not compared here, but it is part of filename, which is.
        if (floorId != that.floorId) return false;
        if (file != null ? !file.equals(that.file) : that.file != null) return false;
        if (filename != null ? !filename.equals(that.filename) : that.filename != null)
            return false;
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public int hashCode() {
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + floorId;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }
}
