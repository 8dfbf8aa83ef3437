/*
 * Covers several file and helper utilities using local files in a per-test temp folder. These are
 * FolderFuns for watching a folder, SaveTxt and ReadTxt for text I/O, PropertiesFileFunctions,
 * BinaryFunctions for bit masks, MessageUtility for note headers, and PatientUniqueKey. Each test
 * is self-contained. Only the patient-key test touches JVM-wide state, the default time zone and
 * System.out, and it restores both in finally blocks.
 */
package lis.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import main.java.common.utils.BinaryFunctions;
import main.java.common.utils.FolderFuns;
import main.java.common.utils.MessageUtility;
import main.java.common.utils.MessageUtility.Issue1Flags;
import main.java.common.utils.MessageUtility.Issue2Flags;
import main.java.common.utils.MessageUtility.NoteFlags;
import main.java.common.utils.MessageUtility.NoteHolds;
import main.java.common.utils.PatientUniqueKey;
import main.java.common.utils.PropertiesFileFunctions;
import main.java.common.utils.ReadTxt;
import main.java.common.utils.SaveTxt;
import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;

/** Folder watching, text and properties files, bit masks, note headers and the patient key. */
class FileUtilJobsTest {

	/**
	 * Not static, so each test gets a fresh empty folder.
	 */
	@TempDir
	File dir;

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	void folderFunsWritesMarkerAndCsvFilesAndDetectsChanges() throws Exception {
		FolderFuns folder = new FolderFuns(new File(dir, "scanner").getPath(), ".csv");
		assertFalse(folder.is_Folder_Exist());
		// a missing folder fails the write instead of waiting for it forever
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> folder.create_file_normal("order.txt", List.of("l1"))));
		assertTrue(folder.create_Folder());
		assertTrue(folder.is_Folder_Empty());

		// create_file appends the extension and joins the lines with no separator, so "a,b" and
		// "c" become "a,bc". create_file_normal, by contrast, joins with CRLF and adds no final
		// line break.
		assertTrue(folder.create_file("scan", List.of("a,b", "c")));
		File csv = new File(folder.get_folder_path(), "scan.csv");
		assertEquals("a,bc", read(csv));
		assertTrue(folder.create_file_normal("order.txt", List.of("l1", "l2")));
		assertEquals("l1\r\nl2", read(new File(folder.get_folder_path(), "order.txt")));
		assertTrue(folder.create_empty_file("marker"));
		// create_empty_file also returns true when the file is already there.
		assertTrue(folder.create_empty_file("marker")); // an existing marker counts as done
		// Only scan.csv is listed, because order.txt and marker fail the .csv filter.
		assertEquals(List.of(csv), folder.return_Files_Path());
		assertEquals(3, new FolderFuns(folder.get_folder_path(), "NONE").count_File_in_Folder());
		assertFalse(folder.check_file_accessing(csv));

		FolderFuns all = new FolderFuns(folder.get_folder_path(), "NONE");
		new File(folder.get_folder_path(), "order.txt").setLastModified(1_000_000L);
		csv.setLastModified(3_000_000L);
		new File(folder.get_folder_path(), "marker").setLastModified(2_000_000L);
		// The snapshot is sorted by modification time, oldest first: order.txt at 1,000,000,
		// marker at 2,000,000, then scan.csv at 3,000,000. is_Fold_Changed compares the current
		// times against it, so moving scan.csv to 4,000,000 counts as a change.
		all.save_Files_by_Last_Modify_Time();
		assertEquals("order.txt", all.get_File_in_folder().get(0).getName());
		assertEquals(List.of(1_000_000L, 2_000_000L, 3_000_000L), all.get_File_last_mod());
		assertFalse(all.is_Fold_Changed());
		csv.setLastModified(4_000_000L);
		assertTrue(all.is_Fold_Changed());

		// The copy is made in the same folder with _copy inserted before the extension, and its
		// path is returned.
		assertEquals(new File(folder.get_folder_path(), "scan_copy.csv").getPath(), folder.copy_paste_file(csv));
		folder.save_Files_by_Last_Modify_Time(); // .csv only: scan.csv, then scan_copy.csv
		// Setting scan.csv to 1,000 makes it the oldest, and the second snapshot records that
		// before delete_oldest_file runs.
		csv.setLastModified(1_000L);
		folder.save_Files_by_Last_Modify_Time();
		assertTrue(folder.delete_oldest_file()); // scan.csv and its _copy
		assertFalse(csv.exists());
		// The all snapshot still holds the times from before the copy and the deletion, so it
		// reports a change.
		assertTrue(all.is_Fold_Changed());
		File outside = new File(dir, "kept.txt");
		folder.copy_paster_file_external(new File(folder.get_folder_path(), "order.txt"), outside);
		assertEquals("l1\r\nl2", read(outside));
		assertTrue(folder.clear_all());
		assertTrue(all.is_Folder_Empty());
		// A name ending in .csv.csv is kept as given and counts as one file.
		assertTrue(folder.create_empty_file("scan.csv.csv"));
		assertEquals(1, folder.count_File_in_Folder());
	}

	@Test
	void textFilesAreWrittenAndReadBack() throws Exception {
		SaveTxt save = new SaveTxt();
		String path = new File(dir, "t.txt").getPath();
		// writeBuffered_with_enter joins the lines with CRLF and adds no final break, and 64 is
		// the buffer size. In the append call, the leading empty string supplies the CRLF after
		// CCC, so >antigen 3 starts on its own line.
		save.writeBuffered_with_enter(List.of(">antigen 1", "AAA", ">antigen 2", "CCC"), 64, path);
		save.writeBuffered_append_with_enter(List.of("", ">antigen 3"), 64, path);
		assertEquals(">antigen 1\r\nAAA\r\n>antigen 2\r\nCCC\r\n>antigen 3", read(new File(path)));

		ReadTxt reader = new ReadTxt();
		// All 5 lines are returned. The three lines starting with > are counted as antigens, and
		// their 0-based line indexes 0, 2 and 4 are recorded. Only the first three slots are
		// compared because the array can be longer.
		assertEquals(5, reader.readFasta(path).size());
		assertEquals(3, reader.getAntigenNum());
		assertArrayEquals(new int[] { 0, 2, 4 }, java.util.Arrays.copyOf(reader.getInfoRowLocation(), 3));
		reader.readFasta(path); // a second file on the same reader counts afresh
		assertEquals(3, reader.getAntigenNum());
		assertEquals(">antigen 1", ReadTxt.readFirstLineFromFile(new File(path)));
		assertEquals(ReadTxt.readFile2(path), ReadTxt.readLinesOfText(new File(path)));

		save.writeBuffered_with_enter(List.of("1,x,y,z", "2,u,v,w"), 64, path);
		// Each of the 2 lines is split on commas into at most 3 columns, so "1,x,y,z" keeps "y,z"
		// together in its last cell; a missing file returns null.
		assertArrayEquals(new String[][] { { "1", "x", "y,z" }, { "2", "u", "v,w" } }, reader.readFile2Array(path, ",", 2, 3));
		assertNull(reader.readFile2Array(path + ".missing", ",", 2, 3));
		save.writeBuffered_matrix(new String[][] { { "a", "b" } }, 64, path);
		// writeBuffered_matrix replaces the file with one line per cell: the 1-based row, the
		// 1-based column and the value, separated by tabs, each line ending in CRLF.
		assertEquals("1\t1\ta\r\n1\t2\tb\r\n", read(new File(path)));
		save.writeBuffer_with_enter_string_only("done", 64, path);
		// This call also replaces the file, writing a yyyy/MM/dd HH:mm:ss timestamp, a tab, the
		// text and CRLF.
		assertTrue(read(new File(path)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\tdone\r\n"));
	}

	@Test
	void propertiesAreWrittenKeepingTheOthersAndReadBack() throws Exception {
		String path = new File(dir, "p.properties").getPath();
		// Reading a file that does not exist gives null. Each write keeps the other keys and
		// overwrites only its own, so A ends as 3 while B stays 2.
		assertNull(PropertiesFileFunctions.readPropertiesFromFile(path));
		assertTrue(PropertiesFileFunctions.writePropertiesToFile(path, "A", "1"));
		assertTrue(PropertiesFileFunctions.writePropertiesToFile(path, "B", "2"));
		assertTrue(PropertiesFileFunctions.writePropertiesToFile(path, "A", "3"));
		assertEquals("3", PropertiesFileFunctions.readPropertiesFromFile(new File(path)).getProperty("A"));
		assertEquals("2", PropertiesFileFunctions.readPropertiesFromFile(path).getProperty("B"));
		assertFalse(PropertiesFileFunctions.writePropertiesToFile(new File(dir, "no/dir.properties").getPath(), "A", "1"));
	}

	@Test
	void bitMasksMapOneBasedIndexes() {
		// Set bits are reported as 1-based positions: 10 is binary 1010, giving positions 2 and 4,
		// and Integer.MIN_VALUE has only position 32 set.
		assertEquals(List.of(2, 4), BinaryFunctions.SearchOneBitIndex(10));
		assertEquals(List.of(32), BinaryFunctions.SearchOneBitIndex(Integer.MIN_VALUE));
		assertEquals(1, BinaryFunctions.GetBit(10, 2));
		assertEquals(0, BinaryFunctions.GetBit(10, 3));
		// SetOneBit(10, 3) is 10 | 4 = 14, and SetZeroBit(10, 2) is 10 & ~2 = 8.
		assertEquals(14, BinaryFunctions.SetOneBit(10, 3));
		assertEquals(8, BinaryFunctions.SetZeroBit(10, 2));
		// The masks are combined first and then decoded: 10 & 6 = 2 gives [2], 10 | 6 = 14 gives
		// [2, 3, 4], and 10 ^ 6 = 12 gives [3, 4]. An empty list gives null for AND.
		assertEquals(List.of(2), BinaryFunctions.SearchOneBitIndex_AND(List.of(10, 6)));
		assertEquals(List.of(2, 3, 4), BinaryFunctions.SearchOneBitIndex_OR(List.of(10, 6)));
		assertEquals(List.of(3, 4), BinaryFunctions.SearchOneBitIndex_XOR(List.of(10, 6)));
		assertNull(BinaryFunctions.SearchOneBitIndex_AND(List.of()));
		// Builds a mask from 1-based positions: {1, 3, 3} gives 1 | 4 = 5, so duplicates add
		// nothing. SetZeroBit_DB returns the complement of the same mask.
		assertEquals(5, BinaryFunctions.SetOneBit_DB(List.of(1, 3, 3)));
		assertEquals(~5, BinaryFunctions.SetZeroBit_DB(List.of(1, 3)));
		List<DiagnosisTests> tests = List.of(DiagnosisTests.TTG_IgA, DiagnosisTests.DGP_IgA); // bits 1 and 3
		assertEquals(5, BinaryFunctions.SetOneBit_DB_testList(tests));
		// Masking with 7 keeps the low three bits of ~5, which leaves 2, since only bit 2 is not
		// among the tests' bits 1 and 3.
		assertEquals(2, 7 & BinaryFunctions.SetZeroBit_DB_testList(tests));
	}

	@Test
	void noteHeadersCarryFlagsAndHolds() throws Exception {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 14:05:09");
		String stamp = "[12/17/26 14:05:09 - user1] ";
		// The stamp is the date as MM/dd/yy HH:mm:ss and the user in brackets, followed by the
		// text and CRLF.
		assertEquals(stamp + "hello\r\n", MessageUtility.createChatText(date, "user1", "hello"));
		// A flag adds "(F) LABEL: " before the text and a hold adds "(H) LABEL: ". The label comes
		// from the constant, for example ISSUE_1_PAYMENT for Issue1Flags.PAYMENT_FLAG, not from
		// its name.
		assertEquals(stamp + "(F) LAB: hello\r\n", MessageUtility.createChatTextWithFlagHeader(date, "user1", NoteFlags.LAB_FLAG, "hello"));
		assertEquals(stamp + "(F) ISSUE_1_PAYMENT: hello\r\n",
				MessageUtility.createChatTextWithFlagHeader(date, "user1", Issue1Flags.PAYMENT_FLAG, "hello"));
		assertEquals(stamp + "(H) BILLING: hello\r\n", MessageUtility.createChatTextWithHoldHeader(date, "user1", NoteHolds.BILLING_HOLD, "hello"));
		assertEquals(stamp + "(F) LAB: (F) DEMO: hello\r\n",
				MessageUtility.createChatTextWithMultiFlagHeader(date, "user1", "hello", NoteFlags.LAB_FLAG, NoteFlags.DEMO_FLAG));
		assertEquals(stamp + "(H) LAB: (H) DEMO: hello\r\n",
				MessageUtility.createChatTextWithMultiHoldHeader(date, "user1", "hello", NoteHolds.LAB_HOLD, NoteHolds.DEMO_HOLD));
		assertEquals(stamp + "(F) CRITICAL: (H) LAB: hello\r\n",
				MessageUtility.createChatTextWithHoldAndFlagHeader(date, "user1", NoteFlags.CRITICAL_FLAG, NoteHolds.LAB_HOLD, "hello"));
		// In this combined form the pieces are joined by two spaces, in the order flags, holds,
		// issue-1 flag and issue-2 flag, and then the text follows.
		assertEquals(stamp + "(F) LAB:  (H) LAB:  (F) ISSUE_1_ORDER:  (F) ISSUE2_DOB hello\r\n",
				MessageUtility.createChatTextWithFlagHoldHeader(date, "user1", List.of(NoteFlags.LAB_FLAG), List.of(NoteHolds.LAB_HOLD),
						Issue1Flags.ORDER_FLAG, Issue2Flags.DOB_FLAG, "hello"));
		// lookup matches each constant's lower-case key string; the Java constant name such as
		// LAB_FLAG does not match and gives null.
		assertSame(NoteFlags.BILLING_FLAG, NoteFlags.lookup("billing_flag"));
		assertSame(NoteHolds.DEMO_HOLD, NoteHolds.lookup("demographics_hold"));
		assertSame(Issue1Flags.ORDER_FLAG, Issue1Flags.lookup("issue1_flag"));
		assertSame(Issue2Flags.NAME_FLAG, Issue2Flags.lookup("issue2_flag"));
		assertNull(NoteFlags.lookup("LAB_FLAG"));
	}

	@Test
	void patientKeyIsAStableGroupedHash() throws Exception {
		Date dob = new SimpleDateFormat("MM/dd/yyyy").parse("01/20/1960");
		PatientUniqueKey keys = new PatientUniqueKey();
		String key = keys.createUniqueKey(820020, "JANE", "SAMPLE", dob, "94401", true);
		// The key is eight groups of four characters from the Base32 alphabet (A–Z and 2–7),
		// joined by hyphens. The same inputs always give the same key, false drops the hyphens,
		// and a different id gives a different key.
		assertTrue(key.matches("[A-Z2-7]{4}(-[A-Z2-7]{4}){7}"), key);
		assertEquals(key, keys.createUniqueKey(820020, "JANE", "SAMPLE", dob, "94401", true));
		assertEquals(key.replace("-", ""), keys.createUniqueKey(820020, "JANE", "SAMPLE", dob, "94401", false));
		assertNotEquals(key, keys.createUniqueKey(820021, "JANE", "SAMPLE", dob, "94401", true));
		// group inserts a hyphen after every four characters, and a shorter tail stays as it is:
		// 10 characters give 4-4-2.
		assertEquals("ABCD-EFGH-IJ", PatientUniqueKey.group("ABCDEFGHIJ"));
		TimeZone zone = TimeZone.getDefault();
		try { // the same patient read on a JVM in another zone
			// The zone is switched to Tokyo, or to UTC if Tokyo is already the default. The birth
			// date parsed there is a different instant, yet it must give the same key, so the key
			// follows the calendar date.
			TimeZone.setDefault(TimeZone.getTimeZone(zone.getID().equals("Asia/Tokyo") ? "UTC" : "Asia/Tokyo"));
			assertEquals(key, keys.createUniqueKey(820020, "JANE", "SAMPLE", new SimpleDateFormat("MM/dd/yyyy").parse("01/20/1960"), "94401", true));
		} finally {
			TimeZone.setDefault(zone);
		}

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			PatientUniqueKey.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main prints "licenseKey = " followed by the key for id 1 with the same name, birth date
		// and postal code, with hyphens.
		assertEquals("licenseKey = " + keys.createUniqueKey(1, "JANE", "SAMPLE", dob, "94401", true), buf.toString().trim());
	}
}
