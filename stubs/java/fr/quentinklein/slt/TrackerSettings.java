/*
 * Replacement for the location tracker library's settings (fr.quentinklein.slt), which no registry
 * serves: which providers to use, how often and how far apart updates come, and the timeout.
 */
package fr.quentinklein.slt;

public class TrackerSettings {

    boolean useGPS = true;
    boolean useNetwork = true;
    boolean usePassive = true;
    long timeBetweenUpdates = 5 * 60 * 1000;
    float metersBetweenUpdates = 100;
    int timeout = 60 * 1000;

    public TrackerSettings setUseGPS(boolean useGPS) {
        this.useGPS = useGPS;
        return this;
    }

    public TrackerSettings setUseNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
        return this;
    }

    public TrackerSettings setUsePassive(boolean usePassive) {
        this.usePassive = usePassive;
        return this;
    }

    public TrackerSettings setTimeBetweenUpdates(long timeBetweenUpdates) {
        this.timeBetweenUpdates = timeBetweenUpdates;
        return this;
    }

    public TrackerSettings setMetersBetweenUpdates(float metersBetweenUpdates) {
        this.metersBetweenUpdates = metersBetweenUpdates;
        return this;
    }

    /** Milliseconds to wait for a first position before onTimeout; one minute unless set. */
    public int getTimeout() {
        return timeout;
    }
}
