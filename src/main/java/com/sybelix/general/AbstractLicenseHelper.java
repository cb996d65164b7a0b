/*
 * Base for license helpers. It holds the active license entry, the local license storage and
 * buffered product data, while subclasses supply getIdentifier, activateLicense and
 * validateEntryOnline. The acceptance and validity checks compare an entry's license ID with
 * getIdentifier(). The offline check returns a new entry with a status instead of changing the
 * given one. initializeWithPath or initializeWithLicenceLocalSave must run before getLicenseEntry;
 * otherwise it logs an error and returns null. The expiry, offline-validity, commercial,
 * extra-data and deactivation methods return fixed defaults here: false or null.
 */
package com.sybelix.general;

import com.sparescripts.omu.license.LicenseEntry;
import com.sparescripts.omu.license.LicenseLocalSave;
import com.sparescripts.utils.SystemUtils;

import java.time.Instant;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class should be inherited by all license classes
 *
 */
public abstract class AbstractLicenseHelper {

    // Errors
    public static final int NO_ERROR = 0;
    /**
     * Result codes of activateLicense, which lists in its contract which of them it may return.
     */
    public static final int ERROR_EXPIRE_LICENSE = 1;
    public static final int ERROR_CANNOT_CONNECT_TO_SERVER = 2;
    public static final int ERROR_ACTIVATION = 3;
    public static final int ERROR_DIFFERENT_PRODUCT = 4;
    public static final int ERROR_ACTIVATION_LIMIT = 5;
    public static final int ERROR_INVALID_LICENSE = 6;

    /**
     * Statuses that checkIfValidOffline writes into its copies. They reuse the numbers of the
     * error codes but form a separate set.
     */
    public static final int STATUS_VALID = 0;
    public static final int STATUS_NOT_VALID = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_NOT_VALID_OFFLINE = 3;
    public static final int STATUS_EXPIRED = 4;

    // Error codes
    protected static final String MSG_ERROR_INVALID_LICENSE_ENTRY = "invalid_license_entry";

    // Log
    private Logger log = LogManager.getLogger(AbstractLicenseHelper.class);

    // Data
    private LicenseEntry activeLicense = null;
    /**
     * Null until one of the initializers runs; getLicenseEntry checks this before reading.
     */
    private LicenseLocalSave lls = null;
    /**
     * Set only by initializeWithPath, and only to a non-empty platform UUID. isLicenseEntryValid
     * does not read this field: its local of the same name comes from getIdentifier().
     */
    private String systemUUID = null;
    /**
     * Protected buffers for subclasses. isBufferedDataValid treats bufTime -1 or a null
     * bufProductID as "no buffered data".
     */
    protected String bufferedMsg = "";
    protected String bufProductID = null;
    protected long bufTime = -1;


    public void setActiveLicense(LicenseEntry aActiveLicense) {
        // A null argument is ignored, so this method can never clear an active license once one is
        // set.
        if (aActiveLicense == null) {
            return ;
        }

        activeLicense = aActiveLicense;
    }

    /**
     * Check whethere the application's online license is expired.
     *
     * @return <code>true</code> if is expired.
     *         <code>false</code> if is not expired.
     */
    public boolean isLicenseExpired() {
        return false;
    }


    /**
     * Get Stored Message
     * @return stored Message
     */
    public String getBufferedMsg() {
        return bufferedMsg;
    }


    /**
     * Get Buffered time
     * @return Buffered time
     */
    public long getBufTime() {
        return bufTime;
    }


    /**
     * Get the buffered ID of the product.
     *
     * @return ID of the Product.
     */
    public String getBufProductID() {
        return bufProductID;
    }


    /**
     * Check if the user has valid license entry.
     *
     * @return <code>true</code> is has valid license
     *         <code>false</code> if the license entry is not valid
     */
    public boolean isLicenseEntryValid() {
        // The identifier comes from the subclass; if it is null, no entry can pass.
        String systemUUID = getIdentifier();
        if (systemUUID == null) {
            return false;
        }
        if (activeLicense == null) {
            return false;
        }
        // The active entry is valid only when its license ID exactly equals this system's
        // identifier.
        if (!systemUUID.equals(activeLicense.getLicenseID())) {
            return false;
        }
        return true;
    }


    /**
     * Check if the application's offline license is valid.
     *
     */
    public boolean isLicenceValidOffline(LicenseEntry licenseEntry) {
        return false;
    }


    /**
     * Check if this is Valid License Entry
     *
     * Do not check if the License is accepted from the server !!!!
     *
     *
     * @param licenseEntry    entry with the license
     * @return <code>true</code> if this is valid license
     *     <code>false</code> if this is not a valid license
     */
    public boolean isLicenseAccepted(LicenseEntry licenseEntry) {
        if (licenseEntry == null) {
            return false;
        }
        // An entry with an empty extra-properties list is rejected before its ID is compared.
        if (licenseEntry.getExtraProperties().size() < 1) {
            return false;
        }
        String lic = getIdentifier();
        if (lic == null) {
            return false;
        }
        if (!licenseEntry.getLicenseID().equals(lic)) {
            return false;
        }
        return true;
    }


    /**
     * Check if this is a commercial version of the license
     * @param licenseEntry
     * @return <code>true</code> license is commercial
     *     <code>false</code> license is not commercial
     */
    public boolean isLicenseCommercial(LicenseEntry licenseEntry) {
        return false;
    }


    /**
     * Check the license offline and return a copy of it with the resulting status.
     *
     *
     * @return <code>LICENSE ENTRY</code>
     *
     */
    public LicenseEntry checkIfValidOffline(LicenseEntry licenseEntry) {

        // This is not accepted license entry from this application
        if (!isLicenseAccepted(licenseEntry)) {
            // A null entry also lands here and comes back as null, because copyLicenseWithStatus
            // returns null for null.
            return copyLicenseWithStatus(licenseEntry, STATUS_NOT_VALID);
        }

        // Entry with status 1: decide by the stored timestamp
        if (licenseEntry.getStatus() == 1) {

            long curTime = Instant.now().getEpochSecond();
            // Times are in epoch seconds. For example, timestamp 1000 with a current time of 2000
            // gives STATUS_ERROR, while a timestamp at or after now gives STATUS_NOT_VALID.
            if (licenseEntry.getTimestamp() < curTime) {
                return copyLicenseWithStatus(licenseEntry, STATUS_ERROR);
            }

            return copyLicenseWithStatus(licenseEntry, STATUS_NOT_VALID);
        }
        return copyLicenseWithStatus(licenseEntry, STATUS_VALID);
    }


    /**
     * Read the system UUID and create the local license storage for the given path.
     *
     * @param path  Path to the folder where the license file is stored
     */
    public void initializeWithPath(String path) {
        // With a null path the storage stays unset, so getLicenseEntry keeps returning null.
        if (path == null) {
            return ;
        }

        String sysUUID = SystemUtils.getSystemUUID();
        // A null or empty UUID leaves the field as it was, null on a first call. The storage below
        // is still created with that value.
        if (sysUUID != null) {
            if (!sysUUID.isEmpty()) {
                systemUUID = sysUUID;
            }
        }

        if (systemUUID == null) {
            log.error("Unable to read the system UUID");
        } else {
            log.info("SystemUUID: " + systemUUID);
        }

        // Replaces any earlier storage, including one given through
        // initializeWithLicenceLocalSave.
        lls = new LicenseLocalSave(path, systemUUID);
    }

    /**
     * Initialize with an alternative local license storage
     * @param alternativeLicenseHelper
     */
    public void initializeWithLicenceLocalSave(LicenseLocalSave alternativeLicenseHelper) {
        // Also accepts null, after which getLicenseEntry logs an uninitialized store and returns
        // null.
        lls = alternativeLicenseHelper;
    }


    /**
     * Get License from the local file
     *
     * @return null if License is not found
     *         or returns License Entry from the local file
     */
    public LicenseEntry getLicenseEntry() {
        // Check the local Save object
        if (checkIfLocalSaveIsInitialized()) {
            // Returns whatever the local storage yields, which may itself be null.
            return lls.getLicenseEntry();
        }

        return null;
    }


    /**
     * Check if LicenseLocalSave object is initialized
     *
     * @return
     */
    private boolean checkIfLocalSaveIsInitialized() {
        if (lls == null) {
            log.error("Local license object is not initialized.");
            return false;
        }

        return true;
    }



    /**
     * Get all extra data from the License entry
     *
     * @return All Extra data
     * @return <code>null</code> if there is no License
     */
    public List<String> getExtraData() {
        return null;
    }


    /**
     * Check if the Timestamp Buffered Data Exists
     *
     * @return <code>true</code> - data is Valid
     *              <code>false</code> - data is Not Valid
     */
    public boolean isBufferedDataValid() {
        // Both buffers must be filled; either sentinel alone marks the data as absent.
        if ((bufTime == -1) || (bufProductID == null)) {
            return false;
        }
        return true;
    }


    /**
     * Create a new license entry with new status
     *
     * @param licenseEntry  The original entry
     * @param newStatus     new status for the license
     * @return              License Entry with new Status
     */
    protected LicenseEntry copyLicenseWithStatus(LicenseEntry licenseEntry, int newStatus) {
        if (licenseEntry == null) {
            return null;
        }

        // The copy takes getIdentifier() as its license ID, not the original's ID. License,
        // timestamp and product ID carry over unchanged.
        LicenseEntry newLicenseEntry = new LicenseEntry(licenseEntry.getLicense(), getIdentifier(),
                licenseEntry.getTimestamp(), newStatus, licenseEntry.getProductID());

        // Extra properties are carried over from the original entry.
        newLicenseEntry.setExtraProperties(licenseEntry.getExtraProperties());
        return newLicenseEntry;
    }


    /**
     * Get the identifier used as the license ID of this system.
     *
     * @return
     */
    public abstract String getIdentifier();


    /**
     * Activate License in the License Server with this UUID and LicenseEntry
     *
     * @param le            key file and the product ID
     * @param activateKey   Activation key if required
     * @return <code>NO_ERROR</code>
     *         <code>ERROR_ACTIVATION</code>
     *         <code>ERROR_DIFFERENT_PRODUCT</code>
     *         <code>ERROR_ACTIVATION_LIMIT</code>
     *         <code>ERROR_INVALID_LICENSE</code>
     */
    public abstract int activateLicense(LicenseEntry le, String activateKey);


    /**
     * This method Validate License Entry in Online Server
     *
     * @param licenseEntry Current License entry
     * @return Result of the License entry
     */
    public abstract LicenseEntry validateEntryOnline(LicenseEntry licenseEntry);


    /**
     * Deactivate License in the License Server
     * @param le
     */
    public String deactivateLicense(LicenseEntry le) {
        return null;
    }
}
