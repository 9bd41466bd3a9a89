/*
 * Builds a zip archive at maximum compression. Files or whole directory trees are added to one
 * ZipOutputStream, which the constructor opens. Each compress call appends entries, and close must
 * be called last to finish the archive.
 */
package com.sap.cfgtemplate.lib;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompress {

  private ZipOutputStream zipStream;

  public ZipCompress(String zipFileName) throws FileNotFoundException{
    zipStream=new ZipOutputStream(new FileOutputStream(zipFileName));
    zipStream.setLevel(Deflater.BEST_COMPRESSION);
  }

  private static void copyStream(InputStream in, OutputStream out) throws IOException {
      byte[] buffer = new byte[1024];
      int read;

      while((read = in.read(buffer)) >= 0) {
        out.write(buffer, 0, read);
      }
      out.flush();
      // Closes the source here as well, and compress closes it again in its finally.
      in.close();
  }

  /**
   * A directory source recurses into each child, so "conf" yields entries like "conf/a.txt". A
   * trailing slash on the entry name is stripped first so it is not doubled. Directories get no
   * entry of their own, so empty ones are left out.
   */
  public void compress(String zipEntryName, String sourceName) throws Exception {
    if (zipEntryName.endsWith("/"))
      zipEntryName=zipEntryName.substring(0,zipEntryName.length()-1);
    sourceName=sourceName.replace('\\',File.separatorChar);
    sourceName=sourceName.replace('/',File.separatorChar);

    File sourceFile=new File(sourceName);

    if (sourceFile.isDirectory()) {
      zipEntryName=zipEntryName+"/";
      String[] files=sourceFile.list();

      for (int i=0 ; i<files.length ; i++) {
        String newEntry=zipEntryName+files[i];
        String newSourceName=sourceFile.getAbsolutePath()+File.separator+files[i];
        compress(newEntry,newSourceName);
      }
      return;
    }
    else {
      zipStream.putNextEntry(new ZipEntry(zipEntryName));
      BufferedInputStream sourceStream=new BufferedInputStream(new FileInputStream(sourceName));
      try {
        copyStream(sourceStream, zipStream);
        zipStream.closeEntry();
      } finally {
        sourceStream.close();
      }
    }
  }

  public void close() throws Exception {
    zipStream.close();
  }
}
