package ui;

/**
 * How the resident program indexes; stored by ordinal.
 */
public enum ResidentMode {
    MANUAL, SPECIFIED_INTERVAL, SPECIFIED_TIME
}
