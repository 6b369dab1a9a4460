package com.ralnono.lbs.common.utils.zip;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	
	public static void gzipFile(File fIn, String sOutpath) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(fIn);
			fos = new FileOutputStream(sOutpath);
			GZIPOutputStream gzipOut = new GZIPOutputStream(fos);

			byte[] buffer = new byte[4*1024];
			int cnt;
			while ((cnt = fis.read(buffer)) != -1) {
				gzipOut.write(buffer,0,cnt);
			}

			gzipOut.close();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	/**
	 * Compress the given directory with all its children recursively.
	 * 
	 * @param dirToZip The directory to compress.
	 * @param zipToCreate The zip file.
	 * @throws IOException
	 */
	public static final void zipDirectory(File dirToZip, File zipToCreate) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipToCreate));
		try {
			addFilesToZip(dirToZip, dirToZip, zos);
		} finally {
			zos.close();
		}
	}

	/**
	 * Add the given file to the zip but remove the globalDirPath from the path. This will result in a
	 * tree without the globalDirPath, only the name of the children will remain.
	 * 
	 * @param pathDir
	 * @param globalDirPath
	 * @param zos
	 * @throws IOException
	 */
	private static final void addFilesToZip(File pathDir, File globalDirPath, ZipOutputStream zos) throws IOException {
		File[] files = pathDir.listFiles();

		//create a buffer to improve copy performance later.
		byte[] buffer = new byte[8192];
		if (files != null) {
			for (File file : files) {
				if (!file.isDirectory()) {
					FileInputStream fis = new FileInputStream(file);
					try {
						zos.putNextEntry(new ZipEntry(file.getPath().substring(globalDirPath.getPath().length() + 1)));

						int len = 0;
						while (-1 != (len = fis.read(buffer))) {
							zos.write(buffer, 0, len);
						}
					} finally {
						fis.close();
					}
				} else {
					addFilesToZip(file, globalDirPath, zos);
				}
			}
		}
	}

	/**
	 * Uncompress the zip file to the given directory.
	 * 
	 * @param inputZipFile The zip file.
	 * @param outputDir The directory to which we will extract all the files included in the zip.
	 * @throws IOException
	 */
	public static final void unzip(File inputZipFile, File outputDir) throws IOException {
		BufferedOutputStream outData = null;
		ZipFile zipFile = new ZipFile(inputZipFile);
		try {
		// entries must stay inside the output directory
		String outputRoot = outputDir.getCanonicalPath() + File.separator;
		Enumeration<? extends ZipEntry> list = zipFile.entries();
		while (list.hasMoreElements()) {
			ZipEntry entry = list.nextElement();

			File dirTarget = new File(outputDir, entry.getName().replace("\\", "/"));
			if (!dirTarget.getCanonicalPath().startsWith(outputRoot)) {
				throw new IOException("Zip entry outside of target directory: " + entry.getName());
			}
			ISLog.d("zip", "unzipping " + dirTarget.getPath());

			if (entry.isDirectory()) {
				dirTarget.mkdirs();

			} else {
				File parentFile = dirTarget.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				InputStream in = zipFile.getInputStream(entry);
				try {
					outData = new BufferedOutputStream(new FileOutputStream(dirTarget), 8192);
					try {
						byte[] buffer = new byte[8192];
						int len = 0;
						while (-1 != (len = in.read(buffer))) {
							outData.write(buffer, 0, len);
						}
					} finally {
						outData.close();
					}
				} finally {
					in.close();
				}
			}
		}
		} finally {
			zipFile.close();
		}
	}
	
	/**
	 * Zip several files, not especially located in the same directory.
	 * @param filesToZip
	 * @param zipToCreate
	 * @throws IOException
	 */
	public static final void zipFiles(List<File> filesToZip, File zipToCreate) throws IOException {
		File zipTempDir = new File(zipToCreate.getParentFile().getAbsolutePath() + "/tmp/");
		try {
			// first we copy all files to a temp dir
			for (File f : filesToZip) {
				final String tempDirPath = zipTempDir.getAbsolutePath() + "/" + f.getName();
				ISUtils.createDirIfNeeded(tempDirPath);
				ISUtils.copyFile(new BufferedInputStream(new FileInputStream(f)), new File(tempDirPath));
			}

			zipDirectory(zipTempDir, zipToCreate);
			ISUtils.deleteDir(zipTempDir);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Zip several files, located in the same directory, filtered by a filter.
	 * @param dirToZip
	 * @param zipToCreate
	 * @param filter
	 * @throws IOException
	 */
	public static final void zipFilesWithString(File dirToZip, File zipToCreate, String filter) throws IOException {
		List<File> filesToZip = new ArrayList<File>();
		final File[] files = dirToZip.listFiles();
		
		if(files != null) {
			for(File f : files) {
				if(f.getName().contains(filter)) {
					filesToZip.add(f);
				}
			}
		}
		
		zipFiles(filesToZip, zipToCreate);
	}
}
