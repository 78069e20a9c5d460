/*
 * Extension helpers that choose app storage and cache directories, build paths for entity and
 * photo files, copy or move directory trees with progress and error callbacks, compare files byte
 * by byte, and map storage states and file extensions to message ids and MIME types. A recursive
 * copy first lists every entry under the root and sizes the progress range. It then walks that
 * list, creating directories and passing each file to a two-step copier that checks space and
 * overwrite rules before it streams. A move takes the same path with a flag that deletes each
 * source file after copying and removes the source directories at the end.
 */
package com.fenletix.android.fs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.copyTo
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.UUID

/**
 * Uses the given index, or else the stored storage preference; an index out of range falls back to
 * the primary external cache, then to the internal cache.
 */
fun Context.appCacheDir(storageIndex: Int? = null): File = getExternalCacheDirs()
	.getOrNull(storageIndex ?: FsPreferences.Storage.get(this).toInt())
	?: externalCacheDir
	?: cacheDir

@kotlinx.coroutines.ExperimentalCoroutinesApi
suspend fun File.copyRecursively(
	destination: File,
	overwrite: Boolean = false,
	progressUpdater: (String?, Long, Long) -> Unit = { _, _, _ -> },
	progressInBytes: Boolean = false,
	onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
): Boolean = copyRecursively(
	destination,
	overwrite,
	false,
	progressUpdater,
	progressInBytes,
	onError
)

/**
 * Returns false when an error callback answers TERMINATE, or, for moves, when source directories
 * remain undeleted; otherwise failures go to onError and the walk goes on. The default onError
 * rethrows.
 */
@kotlinx.coroutines.ExperimentalCoroutinesApi
private suspend fun File.copyRecursively(
	target: File,
	overwrite: Boolean,
	move: Boolean,
	progressUpdater: (String?, Long, Long) -> Unit,
	progressInBytes: Boolean,
	onError: (File, IOException) -> OnErrorAction
): Boolean {
	// Reports an indeterminate 0 of 1 before listing, since listing a large tree can take a while.
	progressUpdater(null, 0L, 1L)
	val files: Array<out File> = listFilesRecursively()
	// For example, three files of 10, 20 and 30 bytes plus one directory give 60 in byte mode and
	// 4 in count mode.
	val progressMax: Long = if (progressInBytes) files.filter { it.isFile }.sumOf { it.length() } else files.size.toLong()
	progressUpdater(null, 0L, progressMax)

	// Filled only when moving, so that source directories are deleted after all their files have
	// been moved out.
	val copiedDirs: MutableList<File> = mutableListOf()
	var progressCur = 0L
	// listFilesRecursively puts each directory before its contents, so a directory is created
	// before its files are copied.
	files.forEach { file ->
		// Destination path relative to the source root; files outside of it are skipped
		val dst = file.absolutePath
			.takeIf { it.startsWith(absolutePath) }
			?.substring(absolutePath.length)
			?.let { File(target, it) }
			?: return@forEach

		when {
			file.isDirectory -> {
				// A directory counts as one step in count mode but as zero in byte mode, because
				// the byte total covers files only.
				var progressPart = if (progressInBytes) 0L else 1L
				try {
					progressUpdater(dst.name, progressCur, progressMax)
					// A directory that already exists is reused without an error.
					if (!dst.exists() && !dst.mkdirs()) {
						onError(dst,
						        NoSuchFileException(
							        file = dst,
							        reason = "The directory could not be created."
						        )
						)
					} else {
						if (AppRegistry.DEBUG) Log.d("FileTools", String.format(Locale.US, "MK: %s", dst.absolutePath))
						if (move) copiedDirs.add(file)
					}
				} catch (nsfe: NoSuchFileException) {
					if (AppRegistry.DEBUG) Log.println(
						Log.ERROR,
						"FileTools",
						(nsfe.localizedMessage ?: nsfe.message ?: "NoSuchFileException") + "\n" + Log.getStackTraceString(nsfe)
					) else FirebaseCrashlytics.getInstance().recordException(nsfe)
					val action = onError(dst,
					                     NoSuchFileException(
						                     file = dst,
						                     reason = "The directory could not be created."
					                     )
					)
					// The -1 makes the check below return false.
					if (action == OnErrorAction.TERMINATE) progressPart = -1L
				}
				if (progressPart < 0) return false; else progressCur += progressPart
			}
			file.isFile -> {
				// The copier returns the bytes it counted, 0 for a skipped file, or -1 to stop; a
				// non-negative value advances progressCur.
				val progressPart: Long = try {
					file.copyRecursivelyFile(
						target = dst,
						progress = progressCur to progressMax,
						overwrite = overwrite,
						move = move,
						progressUpdater = progressUpdater,
						progressInBytes = progressInBytes,
						onError = onError
					)
				} catch (e: IOException) {
					if (AppRegistry.DEBUG) Log.println(
						Log.ERROR,
						"FileTools",
						(e.localizedMessage ?: e.message ?: e.javaClass.simpleName) + "\n" + Log.getStackTraceString(e)
					) else FirebaseCrashlytics.getInstance().recordException(e)
					val action = onError(this, e)
					// TERMINATE maps to -1, which ends the walk; any other answer adds nothing and
					// continues.
					if (action == OnErrorAction.TERMINATE) -1L else 0L
				}
				if (progressPart < 0) return false else progressCur += progressPart
			}
			else -> {
			}
		}
	}

	// Clean up original folders if moved
	return if (move) copiedDirs.reversed().filter {
			// The list is reversed so that nested directories come before their parents. The
			// filter keeps only directories whose deletion failed or threw, and each one is
			// reported to onError. The result is true only if none remain.
			try {
				!it.deleteRecursively()
			} catch (fse: FileSystemException) {
				if (AppRegistry.DEBUG) Log.println(
					Log.ERROR,
					"FileTools",
					(fse.localizedMessage ?: fse.message ?: fse.javaClass.simpleName) + "\n" + Log.getStackTraceString(fse)
				) else FirebaseCrashlytics.getInstance().recordException(fse)
				true
			}
		}.map { file ->
			onError(
				file,
				FileSystemException(
					file = file,
					reason = "The directory could not be deleted!"
				)
			)
		}.isEmpty()
	else true
}

@SuppressLint("UsableSpace")
@kotlinx.coroutines.ExperimentalCoroutinesApi
@Throws(IOException::class)
private suspend fun File.copyRecursivelyFile(
	target: File,
	progress: Pair<Long, Long>,
	overwrite: Boolean,
	move: Boolean,
	progressUpdater: (String?, Long, Long) -> Unit,
	progressInBytes: Boolean,
	onError: (File, IOException) -> OnErrorAction
): Long {
	// A target with no parent is skipped and adds zero progress.
	val parent = target.parentFile ?: return 0L
	if (!parent.exists() && !parent.mkdirs()) {
		val action = onError(parent,
		                     NoSuchFileException(
			                     file = parent,
			                     reason = "The directory could not be created."
		                     )
		)
		if (action == OnErrorAction.TERMINATE) return -1L; else return 0L
	}
	// Copying is refused when usable space on the parent's volume is at or below this fixed byte
	// threshold; the throw reaches the caller's catch, which hands it to onError.
	if (parent.usableSpace <= 209715200L) throw IOException(
		"No space left on device (" +
				"${target.usableSpace}B"
	)

	// Without overwrite, an existing target is an error; with overwrite, the target must be
	// deleted before the copy.
	if (target.exists() && !overwrite) throw FileAlreadyExistsException(
		this,
		target,
		"The destination file already exists."
	)
	if (target.exists() && !target.delete()) throw FileAlreadyExistsException(
		this,
		target,
		"Tried to overwrite the destination, but failed to delete it."
	)
	return copyRecursivelyFile(target, progress, move, progressUpdater, progressInBytes, onError)
}

@kotlinx.coroutines.ExperimentalCoroutinesApi
@Throws(IOException::class)
private suspend fun File.copyRecursivelyFile(
	target: File,
	progress: Pair<Long, Long>,
	move: Boolean,
	progressUpdater: (String?, Long, Long) -> Unit,
	progressInBytes: Boolean,
	onError: (File, IOException) -> OnErrorAction
): Long {
	var bytesCopied = 0L
	// Announces the file at the current progress position before any bytes are written.
	progressUpdater(target.name, progress.first, progress.second)
	// Uses four times the default buffer size. In byte mode each chunk callback reports the file's
	// starting offset plus numBytes, and bytesCopied keeps the last value it saw.
	inputStream().copyTo(target.outputStream(), bufferSize = DEFAULT_BUFFER_SIZE * 4) { numBytes ->
		if (progressInBytes) {
			bytesCopied = numBytes
			progressUpdater(target.name, progress.first + numBytes, progress.second)
		}
	}
	// For moves the source file is deleted after copying; a failed delete stops the walk only if
	// onError answers TERMINATE, otherwise the bytes still count.
	return if (
		move && !delete() && onError(
			this,
			FileSystemException(
				file = this,
				reason = "The directory could not be created."
			)
		) == OnErrorAction.TERMINATE
	) -1L else bytesCopied
}

/**
 * Walks depth-first, with each entry placed before its own descendants; for example, a directory a
 * holding b.txt gives [a, a/b.txt]. The filter applies at every level, so a rejected directory is
 * not entered. When listFiles returns null, the result is an empty array.
 */
suspend fun File.listFilesRecursively(filter: FileFilter? = null): Array<out File> =
	listFiles(filter)
		?.map { file ->
			val files = mutableListOf(file)
			if (file.isDirectory) {
				files += file.listFilesRecursively(filter)
			}
			files
		}
		?.flatten()
		?.toTypedArray()
		?: arrayOf()

@kotlinx.coroutines.ExperimentalCoroutinesApi
suspend fun File.moveRecursively(
	destination: File,
	overwrite: Boolean = false,
	progressUpdater: (String?, Long, Long) -> Unit = { _, _, _ -> },
	progressInBytes: Boolean = false,
	onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
): Boolean = copyRecursively(
	target = destination,
	overwrite = overwrite,
	move = true,
	progressUpdater = progressUpdater,
	progressInBytes = progressInBytes,
	onError = onError
)

/**
 * Tries a plain rename first. Otherwise it copies and then deletes the source, returning whether
 * the delete succeeded; an IOException gives false.
 */
suspend fun File.moveTo(destination: File, overwrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE): Boolean {
	return try {
		if (renameTo(destination)) return true
		copyTo(destination, overwrite, bufferSize)
		delete()
	} catch (e: IOException) {
		false
	}
}

/**
 * Null when no external app directory is available or it cannot be created.
 */
fun Context.namedFile(filename: String, directory: String? = null, storageIndex: Int? = null): File? =
	externalStorageAppDirectory(directory, storageIndex)?.let { File(it, filename) }

@Throws(FileNotFoundException::class)
fun File.outputStream(append: Boolean = false): FileOutputStream = FileOutputStream(this, append)

fun UUID.photoFile(context: Context): File? = context.entityFile(Environment.DIRECTORY_PICTURES, this, "jpg")

fun String.productPhotoFile(context: Context, storageIndex: Int? = null): File? =
	context.namedFile("barcode-$this.jpg", "Products", storageIndex)

fun UUID.productPhotoFile(context: Context, storageIndex: Int? = null): File? =
	context.entityFile("Products", this, "jpg", storageIndex)

@Throws(IOException::class)
fun File.sameAs(other: File, bufferSize: Int = 8 * 1024): Boolean = inputStream().buffered(bufferSize).use { self ->
	other.inputStream().buffered(bufferSize).use {
		self.sameAs(it)
	}
}

@Throws(IOException::class)
fun InputStream.sameAs(other: InputStream, bufferSize: Int = 8 * 1024): Boolean {
	val one = ByteArray(bufferSize)
	val two = ByteArray(bufferSize)

	var len1 = read(one)
	var len2 = other.read(two)

	var same = true
	while (len1 >= 0) {
		// For example, reads of 5 and 5 bytes are compared element by element, while reads of 5
		// and 3 set same to false.
		same = if (len1 == len2 && len1 > 0) {
			(0 until len1).all { i -> one[i] == two[i] }
		} else {
			len1 = -1
			false
		}

		if (same) {
			len1 = read(one)
			len2 = other.read(two)
		} else {
			len1 = -1
		}
	}

	// The other stream must be exhausted as well
	return same && len2 < 0
}

/**
 * The temp file is deleted in finally whether body returns or throws; the result of the delete is
 * ignored.
 */
suspend fun <T> Context.withTempFile(body: suspend (File) -> T): T {
	val tempFile = createTempFile()
	return try {
		body(tempFile)
	} finally {
		tempFile.delete()
	}
}

/**
 * A null suffix makes File.createTempFile use ".tmp"; the file goes in the selected app cache
 * directory.
 */
fun Context.createTempFile(prefix: String = "app-"): File = File.createTempFile(prefix, null, appCacheDir())

/**
 * A null UUID yields null; otherwise the name is the UUID followed by the extension.
 */
fun Context.entityFile(directory: String, uuid: UUID?, extension: String, storageIndex: Int? = null): File? =
	uuid?.let { namedFile(it.filename(extension), directory, storageIndex) }

fun Context.externalStorageAppDirectories(type: String? = null): List<File> = try {
	// Checks only the primary storage state. Null entries for unavailable volumes are dropped,
	// which can shift the index of later volumes.
	if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) getExternalFilesDirs(type).filterNotNull()
	else emptyList()
} catch (npe: NullPointerException) {
	// A failing storage lookup counts as no directories
	emptyList<File>()
}

/**
 * An index out of range falls back to the first directory; the result is null if there is none or
 * if it cannot be created.
 */
fun Context.externalStorageAppDirectory(type: String? = null, storageIndex: Int? = null): File? =
	externalStorageAppDirectories(type)
		.let { it.getOrNull(storageIndex ?: FsPreferences.Storage.get(this).toInt()) ?: it.firstOrNull() }
		?.takeIf { it.exists() || it.mkdirs() }

fun Context.externalStorageCount() = getExternalFilesDirs(null).size

fun UUID.filename(extension: String): String = "$this.$extension"

/**
 * Null means storage is mounted and usable; any other state maps to a string resource id for the
 * user message.
 */
fun getExternalStorageErrorMessageId() = when (Environment.getExternalStorageState()) {
	Environment.MEDIA_MOUNTED                              -> null
	Environment.MEDIA_CHECKING                             -> R.string.error_sdcard_checking
	Environment.MEDIA_NOFS                                 -> R.string.error_sdcard_nofs
	Environment.MEDIA_EJECTING, Environment.MEDIA_UNMOUNTED -> R.string.error_sdcard_unmounted
	Environment.MEDIA_MOUNTED_READ_ONLY                    -> R.string.error_sdcard_ro
	Environment.MEDIA_SHARED                               -> R.string.error_sdcard_usb
	Environment.MEDIA_REMOVED, Environment.MEDIA_BAD_REMOVAL -> R.string.error_sdcard_removed
	Environment.MEDIA_UNKNOWN                              -> R.string.error_sdcard_nosd
	Environment.MEDIA_UNMOUNTABLE                          -> R.string.error_sdcard_not_mountable
	else                                                   -> R.string.error_unexpected
}

val File.mimeType: String
	get() {
		// Takes the text after the last dot, in lower case; a name with no dot gives an empty
		// extension. For example, "Photo.JPG" maps to image/jpeg and "a.tar.gz" to
		// application/octet-stream.
		val extension = name.substringAfterLast('.', "").lowercase()
		return when (extension) {
			"txt"   -> "text/plain"
			"csv"   -> "text/csv"
			"xml"   -> "application/xml"
			"json"  -> "application/json"
			"html"  -> "text/html"
			"pdf"   -> "application/pdf"
			"jpg"   -> "image/jpeg"
			"png"   -> "image/png"
			"zip"   -> "application/zip"
			/* Default */
			else    -> "application/octet-stream"
		}
	}
