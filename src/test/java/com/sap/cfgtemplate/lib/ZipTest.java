/*
 * Round-trips a folder through ZipCompress and ZipDecompress. It checks that decompress extracts
 * only entries under the requested prefix. It also checks that an entry whose name climbs out of
 * the target with .. is refused and nothing is written outside. The last two archives are built
 * directly with ZipOutputStream so their entry names are exactly as given.
 */
package com.sap.cfgtemplate.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

  @TempDir
  Path dir;

  @Test
  void decompressGivesBackTheCompressedFolder() throws Exception {
    Path src = Files.createDirectories(dir.resolve("src/sub"));
    Files.writeString(dir.resolve("src/a.txt"), "alpha");
    Files.writeString(src.resolve("b.txt"), "beta");
    String zip = dir.resolve("t.zip").toString();

    ZipCompress compress = new ZipCompress(zip);
    // compress stores the folder's files under the tpl prefix, so a.txt becomes tpl/a.txt and
    // sub/b.txt becomes tpl/sub/b.txt. close finishes the archive before it is read back.
    compress.compress("tpl", dir.resolve("src").toString());
    compress.close();
    // A prefix of "/" takes every entry, and each keeps its full entry path under out.
    new ZipDecompress(zip).decompress("/", dir.resolve("out").toString());

    assertEquals("alpha", Files.readString(dir.resolve("out/tpl/a.txt")));
    assertEquals("beta", Files.readString(dir.resolve("out/tpl/sub/b.txt")));
    // isOpen confirms that the archive file is not still held open once compressing and
    // decompressing are done.
    assertFalse(isOpen(Path.of(zip)));
  }

  @Test
  void decompressesOnlyTheRequestedFolder() throws Exception {
    File zip = dir.resolve("two.zip").toFile();
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    // The entries carry no data; only their names matter. With prefix a/ only a/x.txt is
    // extracted, keeping its prefix under out.
    out.putNextEntry(new ZipEntry("a/x.txt"));
    out.putNextEntry(new ZipEntry("data/y.txt"));
    out.close();

    new ZipDecompress(zip.getPath()).decompress("a/", dir.resolve("out").toString());

    assertTrue(Files.exists(dir.resolve("out/a/x.txt")));
    assertFalse(Files.exists(dir.resolve("out/data")));
  }

  @Test
  void refusesAnEntryOutsideTheTarget() throws Exception {
    File zip = dir.resolve("evil.zip").toFile();
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
    // The name ../x would resolve to dir/x, one level above target; the test expects an
    // IOException and no such file afterwards.
    out.putNextEntry(new ZipEntry("../x"));
    out.write("evil".getBytes());
    out.close();
    Path target = Files.createDirectories(dir.resolve("target"));

    assertThrows(IOException.class,
        () -> new ZipDecompress(zip.getPath()).decompress("/", target.toString()));
    assertFalse(Files.exists(dir.resolve("x")));
  }

  /**
   * Whether this process holds the file open.
   */
  private static boolean isOpen(Path file) throws IOException {
    // Each entry of /proc/self/fd is a symbolic link to something this process has open, so the
    // check works only where that folder exists. A descriptor that closes during the listing fails
    // to read and counts as not open.
    try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
      return fds.anyMatch(fd -> {
        try {
          return Files.readSymbolicLink(fd).equals(file);
        } catch (IOException closed) {
          return false;
        }
      });
    }
  }
}
