package com.garmebex.in.LiveTrainStatus.model;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A live train status read in place from its flat buffer (the JSON answer turned into a buffer
 * with the schema raw/train_status_schema): the station the train last reached and the stations
 * to come. Fields by their slot in the schema's TrainStatus table.
 */
public final class TrainStatus extends Table {

    public static TrainStatus getRootAsTrainStatus(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        TrainStatus status = new TrainStatus();
        status.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return status;
    }

    public String trainNumber() {
        return string(6);
    }

    public String currentStationCode() {
        return string(8);
    }

    public String currentStationName() {
        return string(10);
    }

    public String currentStationTime() {
        return string(12);
    }

    /** "T" crossed, "A" arrived, "D" departed. */
    public String currentStationStatus() {
        return string(14);
    }

    public int delayMinutes() {
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /** yyyy-MM-dd HH:mm:ss Z */
    public String lastUpdated() {
        return string(18);
    }

    /** The j-th station to come. */
    public UpcomingStation upcomingStations(int j) {
        int o = __offset(20);
        if (o == 0) {
            return null;
        }
        UpcomingStation station = new UpcomingStation();
        station.reset(__indirect(__vector(o) + j * 4), bb);
        return station;
    }

    private String string(int slot) {
        int o = __offset(slot);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /** A station to come: the schema's UpcomingStation table. */
    public static final class UpcomingStation extends Table {

        void reset(int position, ByteBuffer buffer) {
            __reset(position, buffer);
        }

        public String stationName() {
            int o = __offset(6);
            return o != 0 ? __string(o + bb_pos) : null;
        }

        public String eta() {
            int o = __offset(8);
            return o != 0 ? __string(o + bb_pos) : null;
        }
    }
}
