/*
 * Licence states; the register link treats VALID_LICENSE apart from the other two.
 */
package ui;

public enum LicenseStatus {
    VALID_LICENSE, TRIAL_PERIOD, TRIAL_OVERDUE
}
