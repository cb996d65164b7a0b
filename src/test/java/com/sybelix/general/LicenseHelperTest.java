/*
 * Tests reading and checking a licence by writing a license.properties file into a temporary
 * folder and loading it through the helper. Every test goes through read(), which writes the file,
 * points the helper at the folder again and returns the entry the helper parsed. This machine's
 * identifier is fetched before each test, because the offline check is expected to stamp that
 * identifier on its copy. When no identifier is available, every test is skipped.
 */
package com.sybelix.general;

import static com.sybelix.general.AbstractLicenseHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import com.kronotek.ecable.Director;
import com.kronotek.ecable.LicenseHelper;
import com.sparescripts.omu.license.LicenseEntry;
import com.sparescripts.utils.SystemUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Entries only ever written to a temporary folder; the server stand-in refuses everything. */
class LicenseHelperTest
{
	@TempDir
	Path dir;
	private final LicenseHelper helper = new LicenseHelper();
	private String me;

	@BeforeEach
	void machineId()
	{
		me = SystemUtils.getSystemUUID();
		// An assumption rather than an assertion, so a machine without an identifier skips the
		// test instead of failing it.
		Assumptions.assumeTrue(me != null, "no machine identifier");
	}

	/** Writes license.properties (null values left out) and reads it back through the helper. */
	private LicenseEntry read(String id, String status, String timestamp, String extra) throws IOException
	{
		Properties p = new Properties();
		String[][] rows = { { "license", "TEST-NOT-A-KEY" }, { "licenseID", id }, { "timestamp", timestamp },
				{ "status", status }, { "productID", "test-product" }, { "extra", extra } };
		// Null values are left out because Properties.setProperty throws NullPointerException on a
		// null value, and a missing key is what the tests want.
		for (String[] r : rows)
			if (r[1] != null)
				p.setProperty(r[0], r[1]);
		try (OutputStream out = Files.newOutputStream(dir.resolve("license.properties")))
		{
			p.store(out, null);
		}
		// Re-initialising on every call makes the helper read the file just written, not an entry
		// loaded earlier.
		helper.initializeWithPath(dir.toString());
		return helper.getLicenseEntry();
	}

	// id SELF = this machine; ts is seconds from now.
	@ParameterizedTest
	@CsvSource({ "SELF, 0, -10, a;b, true, 0", "other-machine, 0, -10, a, false, 1", "SELF, 0, -10, '', false, 1",
			"SELF, 1, -3600, a, true, 2", "SELF, 1, 3600, a, true, 1" })
	void offlineCheckGivesStatusCopyWithThisMachinesId(String id, String status, long ts, String extra,
			boolean accepted, int expected) throws IOException
	{
		// Computed once so the file and the timestamp assertion use the same second.
		long time = Instant.now().getEpochSecond() + ts;
		// Row two writes another machine's id, and the copy is still expected to carry this
		// machine's id, not the file's.
		LicenseEntry le = read("SELF".equals(id) ? me : id, status, Long.toString(time), extra);
		assertEquals(accepted, helper.isLicenseAccepted(le));
		LicenseEntry c = helper.checkIfValidOffline(le);
		// The check returns a new entry and leaves the input as read; the last assertion confirms
		// the input keeps its original status.
		assertNotSame(le, c);
		assertEquals(expected, c.getStatus());
		assertEquals(me, c.getLicenseID());
		assertEquals(time, c.getTimestamp());
		assertEquals(le.getExtraProperties(), c.getExtraProperties());
		assertEquals(Integer.parseInt(status), le.getStatus());
	}

	@Test
	void extraPropertiesAreTheSplitList() throws IOException
	{
		// The value is split on ';' with no trimming, so the space inside "b c" is kept.
		assertEquals(List.of("a", "b c"), read(me, "0", "5", "a;b c").getExtraProperties());
	}

	@Test
	void missingOrBrokenFileGivesNoEntry() throws IOException
	{
		// The fresh temporary folder has no file yet, so no entry is expected.
		helper.initializeWithPath(dir.toString());
		assertNull(helper.getLicenseEntry());
		assertNull(helper.checkIfValidOffline(null));
		// A status that does not parse as a number gives no entry, and neither does a file without
		// a licenseID.
		assertNull(read(me, "zero", "5", "a"), "unparsable status");
		assertNull(read(null, "0", "5", "a"), "no licence ID");
	}

	@Test
	void serverStandInRefuses() throws IOException
	{
		LicenseEntry le = read(me, "0", "5", "a");
		// Activation with the test key is expected to fail, and afterwards the helper reports no
		// valid entry.
		assertEquals(ERROR_ACTIVATION, helper.activateLicense(le, "TEST-NOT-A-KEY"));
		assertFalse(helper.isLicenseEntryValid());
		LicenseEntry c = helper.validateEntryOnline(le);
		assertEquals(STATUS_NOT_VALID, c.getStatus());
		assertEquals(me, c.getLicenseID());
	}

	@Test
	void directorWithHandMadeLicenceFileIsUnlicensed() throws IOException
	{
		read(me, "0", "5", "a");
		// Director is a singleton, so its licence state and title are shared with any other test
		// in the same JVM.
		Director d = Director.getInstance();
		assertFalse(d.checkLicense(dir.toFile()));
		assertTrue(d.getTitle().endsWith("(unlicensed)"), d.getTitle());
	}
}
