/*
 * Extracts entries from a zip file named at construction into a target directory: one file, a
 * directory prefix, or the whole archive. Each public method opens its own ZipFile and closes it,
 * except getOneFileStream, whose ZipFile stays open until the returned stream is closed.
 * decompress checks that each resolved path stays under the target directory before writing.
 */
package com.sap.cfgtemplate.lib;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipDecompress {

  private String zipFileName;

  public ZipDecompress(String zipFileName) {
    this.zipFileName=zipFileName;
  }

  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;

    while((read = in.read(buffer)) >= 0) {
      out.write(buffer, 0, read);
    }
    out.flush();
    in.close();
  }

  /**
   * Compares canonical paths, so ".." segments are resolved. For example, base /out with entry
   * "../etc/x" resolves to /etc/x, which lacks the "/out/" prefix and is refused. The appended
   * separator keeps a sibling like /outside from matching /out.
   */
  private static void checkInsideTargetDir(String targetDir, String path) throws IOException {
    String base = new File(targetDir).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!target.equals(base) && !target.startsWith(basePrefix))
      throw new IOException("Zip entry is outside of the target directory: " + path);
  }

  /**
   * Writes one entry to an exact file path with no target-directory check. Parent directories are
   * created only when the path uses '/' separators, before separators are converted.
   */
  public void decompressOneFile(String zipEntryName, String entryTarget) throws Exception{
    // check for directory in the target side
    if (entryTarget.lastIndexOf('/')!=-1)
      new File(entryTarget.substring(0,entryTarget.lastIndexOf('/'))).mkdirs();
    entryTarget=entryTarget.replace('\\',File.separatorChar);
    entryTarget=entryTarget.replace('/',File.separatorChar);

    BufferedOutputStream outStream=new BufferedOutputStream(new FileOutputStream(entryTarget));
    InputStream in=getOneFileStream(zipEntryName);
    try {
      copyStream(in,outStream);
    } finally {
      in.close();
      outStream.close();
    }
  }

  /**
   * An empty name or "/" means the whole archive. ZipEntry.isDirectory is true for a name ending
   * in '/', so such a name selects every entry with that prefix. Each file among them is extracted
   * by a recursive call, which opens the archive again.
   */
  public void decompress(String zipEntryName, String targetDir) throws Exception{
    // check for the separator in the end of the target directory
    if (!targetDir.endsWith(File.separator))
      targetDir=targetDir+File.separatorChar;

    //check whether decompress the entire zip
    if (zipEntryName.equals(""))
      zipEntryName="/";
    boolean isDecompressEntireZip=zipEntryName.equals("/");

    //prepare zip's input stream and entries
    ZipFile zipFile=new ZipFile(zipFileName);
    try {
      ZipEntry zipEntry =new ZipEntry(zipEntryName);

      if (zipEntry.isDirectory()) {
        Enumeration zipEntries=zipFile.entries();

        while (zipEntries.hasMoreElements()) {
          ZipEntry entry=(ZipEntry)zipEntries.nextElement();
          String entryName=entry.getName();

          // Only the entries inside the requested directory are selected.
          if (isDecompressEntireZip || entryName.startsWith(zipEntryName)) {
            if (entry.isDirectory()) {
              checkInsideTargetDir(targetDir, targetDir+entryName);
              new File(targetDir+entryName).mkdirs();
            }
            else
              decompress(entryName,targetDir);
          }
        }
      }
      else {
        //basic case: just one file to decompress and write
        String entryTarget=targetDir+zipEntryName;
        checkInsideTargetDir(targetDir, entryTarget);

        //check for directory in the target side
        if (entryTarget.lastIndexOf('/')!=-1)
          new File(entryTarget.substring(0,entryTarget.lastIndexOf('/'))).mkdirs();
        entryTarget=entryTarget.replace('\\',File.separatorChar);
        entryTarget=entryTarget.replace('/',File.separatorChar);

        BufferedOutputStream outStream=new BufferedOutputStream(new FileOutputStream(entryTarget));
        try {
          copyStream(zipFile.getInputStream(zipEntry),outStream);
        } finally {
          outStream.close();
        }
      }
    } finally {
      zipFile.close();
    }
  }

  public InputStream getOneFileStream(String zipEntryName) throws Exception{
    // Each call opens a new ZipFile, closed when the returned stream is closed.
    final ZipFile zipFile=new ZipFile(zipFileName);
    ZipEntry zipEntry=new ZipEntry(zipEntryName);
    InputStream in=new FilterInputStream(zipFile.getInputStream(zipEntry)) {
      public void close() throws IOException {
        zipFile.close();
      }
    };
    return in;
  }

  /**
   * Returns the entry's metadata looked up by name, or null if the archive has no such entry; the
   * ZipFile is closed before returning.
   */
  public ZipEntry getOneFileEntry(String zipEntryName) throws Exception{
    ZipFile zipFile=new ZipFile(zipFileName);
    ZipEntry zipEntry=zipFile.getEntry(zipEntryName);
    zipFile.close();
    return zipEntry;
  }
}
