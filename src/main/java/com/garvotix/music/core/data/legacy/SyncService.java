/*
 * Runs background downloads of offline content as an Android service. A sync request queues one
 * SyncTask on a single worker thread and asks any running task to stop. Each task checks which
 * stored download tracks are still available, fetches them, then refreshes and downloads each
 * stored album, playlist and selection with its tracks and covers. Files are copied on a helper
 * thread while the task waits on a latch. Static id and progress fields plus local broadcasts
 * report progress, and a cleanup pass that runs only after a full pass deletes track and cover
 * files no longer wanted.
 */
package com.garvotix.music.core.data.legacy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvotix.music.core.data.legacy.api.API;
import com.garvotix.music.core.data.legacy.db.DB;
import com.garvotix.music.core.data.legacy.entity.Album;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.Download;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.ResizeType;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.data.legacy.entity.Track;
import com.garvotix.music.core.util.LocalStorageUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class SyncService extends Service {

	/**
	 * Action that onStartCommand reacts to; getStartSyncIntent sets it, so every intent built
	 * there triggers a sync.
	 */
	private static final String ACTION_REQUESTSYNC = "ACTION_REQUESTSYNC";
	/**
	 * Shared lock object that guards runningQueueTask and plannedQueueTask for both service
	 * callbacks and the static isSyncing.
	 */
	static final Boolean SYNC = false;


	/**
	 * One thread, so a newly planned task starts only after the running one has returned from run.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * At most one task runs and at most one waits; setInProgress moves a task from planned to
	 * running when its run begins.
	 */
	static volatile SyncTask runningQueueTask;
	static volatile SyncTask plannedQueueTask;

	/**
	 * The id fields hold 0 when no item of that kind is being downloaded; the progress fields hold
	 * percentages for the matching id.
	 */
	static int currentTrackProgress;
	static int currentTrackId;

	static int currentPlaylistProgress;
	static int currentPlaylistId;

	static int currentSelectionProgress;
	static int currentSelectionId;

	static int currentAlbumProgress;
	static int currentAlbumId;

	private LocalBroadcastManager bm = KoinJavaComponent.get(LocalBroadcastManager.class);
	private LocalStorageUtils localStorageUtils = KoinJavaComponent.get(LocalStorageUtils.class);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any other action is ignored, but the service is still asked to redeliver the intent.
		if (ACTION_REQUESTSYNC.equals(intent.getAction())) {
			Timber.d("SyncService: new sync command");
			// A request while a task is already planned adds nothing, since that planned task will
			// pick up the latest state when it runs. The running task only gets a stop flag,
			// because cancel(false) does not interrupt a task that has already started.
			synchronized (SYNC) {
				// if planned empty
				if (plannedQueueTask == null) {
					// create new task
					plannedQueueTask = new SyncTask();
					// submit planned
					plannedQueueTask.future = executor.submit(plannedQueueTask);
				}
				// if running
				if (runningQueueTask != null) {
					// request stop
					runningQueueTask.requestStopped();
					// cancel
					runningQueueTask.future.cancel(false);
				}
			}
		}

		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		WakefulBroadcastReceiver.completeWakefulIntent(getStartSyncIntent(SyncService.this));
		super.onDestroy();
	}

	/**
	 * True only between setInProgress(true) and setInProgress(false) of the running task, not
	 * while a task is merely planned.
	 */
	public static boolean isSyncing() {
		synchronized (SYNC) {
			return runningQueueTask != null && runningQueueTask.isInProgress();
		}
	}

	public static int getCurrentTrackId() {
		return currentTrackId;
	}

	public static int getCurrentTrackProgress() {
		return currentTrackProgress;
	}

	public static int getCurrentPlaylistId() {
		return currentPlaylistId;
	}

	public static int getCurrentPlaylistProgress() {
		return currentPlaylistProgress;
	}

	public static int getCurrentSelectionId() {

		return currentSelectionId;
	}

	public static int getCurrentSelectionProgress() {
		return currentSelectionProgress;
	}

	public static int getCurrentAlbumId() {
		return currentAlbumId;
	}

	public static int getCurrentAlbumProgress() {
		return currentAlbumProgress;
	}


	/**
	 * Holds one sync pass. Its stop flag is polled between items and inside the copy loop, so a
	 * stop takes effect at the next check rather than at once.
	 */
	private class SyncTask implements Runnable {

		/**
		 * Ids of every track handed to downloadTrack in this pass, even ones stopped or failed;
		 * cleanUp keeps the files of exactly these ids.
		 */
		Set<Integer> trackIDsToDownload = new HashSet<>();
		Point screenSize;
		/**
		 * Direct 8 KB buffer created lazily and reused for every copy. Copies never overlap,
		 * because each caller waits on a latch.
		 */
		ByteBuffer buffer = null;
		// set when a track's download fails, so that its album, playlist or selection is not flagged completed
		boolean trackDownloadFailed;
		/**
		 * Read and written under this task's monitor, so isSyncing sees a consistent value.
		 */
		private volatile boolean inProgress;
		private volatile boolean requestStop;
		private volatile Future<?> future;

		@Override
		public void run() {
			// Registers this task as running before any work, which clears plannedQueueTask so a
			// later request can plan a new task.
			setInProgress(true);

			// Screen width sets the requested cover size. It stays null if no window manager is
			// returned.
			WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				screenSize = new Point();
				display.getSize(screenSize);
			}

			// When the user is not authenticated, the else branch runs cleanUp with an empty keep
			// set, so every track file with a parsed id is deleted and its download entry removed.
			boolean isAuth = Auth.isAuth();

			if (!isStopRequested() && isAuth) {
				try {
					DB db = DB.instance();

					List<Track> tracks = db.getDownloadsTracks();
					if (tracks.size() > 0) {
						Set<Integer> trackIds = new HashSet<>();
						for (Track track : tracks) {
							trackIds.add(track.getId());
						}
						// The API returns the ids it reports missing. Those tracks get state false
						// and are skipped below.
						Set<Integer> missedIds = API.checkTracks(trackIds);
						for (Track track : tracks) {
							boolean missed = missedIds.contains(track.getId());
							track.setState(!missed);
						}

						// Each stop check returns before cleanUp, so a stopped pass never deletes
						// files.
						for (Track track : tracks) {
							if (track.getState()) {
								// must be downloaded
								downloadTrack(track);
								if (isStopRequested()) {
									setInProgress(false);
									return;
								}
							}
						}
						// remove missed tracks
						db.transactionStart();
						// Missed tracks lose their download record in one transaction. Their files
						// go later in cleanUp, since they never enter trackIDsToDownload.
						for (Integer id : missedIds) {
							db.removeDownload(Download.TYPE_TRACK, id);
						}
						db.transactionCommit();
					}

					// load albums
					List<Album> albums = db.getDownloadsAlbums();
					for (Album album : albums) {
						downloadAlbum(album);
						if (isStopRequested()) {
							setInProgress(false);
							return;
						}
					}

					// load playlists
					List<Playlist> playlists = db.getDownloadsPlaylists();
					for (Playlist playlist : playlists) {
						loadPlaylist(playlist);
						if (isStopRequested()) {
							setInProgress(false);
							return;
						}
					}

					// load selections
					List<Selection> selections = db.getDownloadsSelections();
					for (Selection selection : selections) {
						downloadSelection(selection);
						if (isStopRequested()) {
							setInProgress(false);
							return;
						}
					}

					// Reached only when every track, album, playlist and selection loop has run to
					// the end without a stop.
					cleanUp();
				} catch (Exception e) {
					// A failure anywhere skips the remaining groups and cleanUp, but the task
					// still leaves the running state below.
					Timber.e(e);
				}
				// finish task
				setInProgress(false);
			} else {
				if (!isAuth) {
					cleanUp();
				}
				setInProgress(false);
			}
		}

		/**
		 * Does nothing if the cover file already exists. Failures are only logged and do not set
		 * trackDownloadFailed.
		 */
		private void loadCover(String cover) {
			try {
				String coverFileName = Utils.getImageFilename(cover);
				File coverFile = localStorageUtils.findCoverFile(coverFileName);
				if (coverFile != null) return;

				// Both width and height are the screen width, so covers are requested as squares.
				String coverUrl = API.getImageUrlCommon(cover, screenSize.x, screenSize.x, ResizeType.resize);
				URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(coverUrl).openConnection());
				connection.connect();

				File tmpFile = localStorageUtils.getTempCoverFile(coverFileName);
				if (tmpFile == null) return;
				File destFile = localStorageUtils.getCoverFile(coverFileName);
				if (destFile == null) return;

				CountDownLatch latch = new CountDownLatch(1);
				Exception[] e = {null};
				doFileDownloadAsync(connection, tmpFile, destFile, new IDownloadNotifier() {
					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(int bytesRead) {
					}

					@Override
					public void onFinish(boolean stopped, Exception ex) {
						e[0] = ex;
						latch.countDown();
					}
				});
				// Blocks this sync thread until the copy thread calls onFinish. Its exception is
				// rethrown here so the catch below logs it.
				latch.await();
				if (e[0] != null)
					throw e[0];
			} catch (Exception e) {
				Timber.e(e);
			}
		}

		/**
		 * Marks the album as current, then tries to refresh it from the API. If that fails or
		 * returns null, it uses the stored copy, and it returns with the id reset when neither
		 * exists.
		 */
		private void downloadAlbum(Album album) throws Exception {
			currentAlbumId = album.id;
			trackDownloadFailed = false;
			currentAlbumProgress = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(album.id, Download.TYPE_ALBUM, currentAlbumProgress);

			DB db = DB.instance();
			AlbumFull albumFull = null;
			try {
				albumFull = API.getAlbumFull(album.id).getValue();
				if (albumFull != null) {
					db.addOrUpdateAlbum(albumFull);
				}
			} catch (Exception e) {
				Timber.e(e);
				albumFull = null;
			}
			if (albumFull == null) {
				// fall back to the stored album
				albumFull = db.getAlbumFull(album.id);
				if (albumFull == null) {
					currentAlbumId = 0;
					return;
				}
			}

			// Returns on stop leave currentAlbumId set; run clears it through
			// setInProgress(false).
			if (isStopRequested()) return;

			// Progress steps: one base step, one per cover and one per track. For example, 3
			// tracks and 2 covers give k = 6; after both covers j = 3 (50%), then the tracks give
			// 66, 83 and 100.
			float k = albumFull.tracks.size() + 1;
			List<String> covers = albumFull.getCovers();
			k = k + covers.size();

			float j = 1;
			for (String cover : covers) {
				loadCover(cover);
				if (isStopRequested()) return;
				j = j + 1;
				currentAlbumProgress = (int) (j / k * 100f);
				sendDownloadProgress(album.id, Download.TYPE_ALBUM, currentAlbumProgress);
			}

			// Only tracks whose state is true are downloaded and counted, so skipped tracks leave
			// the last value below 100.
			if (albumFull.tracks.size() > 0) {
				currentAlbumProgress = (int) (j / k * 100f);
				sendDownloadProgress(album.id, Download.TYPE_ALBUM, currentAlbumProgress);
				for (Track track : albumFull.tracks) {
					if (track.getState()) {
						// must be downloaded
						downloadTrack(track);
						j = j + 1;
						currentAlbumProgress = (int) (j / k * 100f);
						sendDownloadProgress(album.id, Download.TYPE_ALBUM, currentAlbumProgress);
						if (isStopRequested()) {
							return;
						}
					}
				}
			}

			// The album is flagged completed only if no track in it set trackDownloadFailed. The
			// final report uses progress -1.
			if (!trackDownloadFailed)
				db.setDownloadFlag(Download.TYPE_ALBUM, album.id, Download.FLAG_COMPLETED);
			currentAlbumId = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(album.id, Download.TYPE_ALBUM);
		}

		/**
		 * Same pattern as downloadAlbum. If the details fetch fails or returns null, it keeps the
		 * tracks of the stored selection that was passed in.
		 */
		private void downloadSelection(Selection selection) throws Exception {
			currentSelectionId = selection.id;
			trackDownloadFailed = false;
			currentSelectionProgress = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(selection.id, Download.TYPE_SELECTION, currentSelectionProgress);

			DB db = DB.instance();
			// update selection
			try {
				Selection details = API.getSelectionDetails(selection.id);
				if (details != null) {
					db.addOrUpdateSelection(details);
					selection = details;
				}
			} catch (Exception e) {
				Timber.e(e);
			}

			List<Track> tracks = selection.tracks;
			if (isStopRequested()) return;

			// The cover, when present, takes one step. For example, 4 tracks with a cover give k =
			// 6 and j = 2 (33%), then 50, 66, 83 and 100.
			float k = tracks.size() + 1;
			float j;
			// download cover
			if (selection.cover != null) {
				k = k + 1;
				loadCover(selection.cover);
				j = 2;
				currentSelectionProgress = (int) (j / k * 100f);
				sendDownloadProgress(selection.id, Download.TYPE_SELECTION, currentSelectionProgress);
			} else {
				j = 1;
			}

			if (tracks.size() > 0) {
				currentSelectionProgress = (int) (j / k * 100f);
				sendDownloadProgress(selection.id, Download.TYPE_SELECTION, currentSelectionProgress);
				for (Track track : tracks) {
					if (track.getState()) {
						// must be downloaded
						downloadTrack(track);
						j = j + 1f;
						currentSelectionProgress = (int) (j / k * 100f);
						sendDownloadProgress(selection.id, Download.TYPE_SELECTION, currentSelectionProgress);
						if (isStopRequested()) {
							return;
						}

					}
				}
			}

			if (!trackDownloadFailed)
				db.setDownloadFlag(Download.TYPE_SELECTION, selection.id, Download.FLAG_COMPLETED);
			currentSelectionId = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(selection.id, Download.TYPE_SELECTION);
		}

		/**
		 * Replaces the stored track list of the playlist with the API's list. If the fetch or the
		 * store throws, it reads the stored tracks instead.
		 */
		private void loadPlaylist(Playlist playlist) throws Exception {
			currentPlaylistId = playlist.id;
			trackDownloadFailed = false;
			currentPlaylistProgress = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(playlist.id, Download.TYPE_PLAYLIST, currentPlaylistProgress);

			DB db = DB.instance();
			// update playlist tracks
			List<Track> tracks;
			try {
				tracks = API.getTrackList(playlist.id);
				db.setTracksToPlaylist(playlist.id, tracks);
			} catch (Exception e) {
				Timber.e(e);
				// on failure, load from db
				tracks = db.getTracksFromPlaylist(playlist.id);
			}

			if (isStopRequested()) return;

			if (tracks.size() > 0) {
				// For example, 4 tracks give k = 5: 20% before the first track, then 40, 60, 80
				// and 100.
				float k = tracks.size() + 1;
				float j = 1;
				currentPlaylistProgress = (int) (j / k * 100f);
				sendDownloadProgress(playlist.id, Download.TYPE_PLAYLIST, currentPlaylistProgress);

				for (Track track : tracks) {
					if (track.getState()) {
						// must be downloaded
						downloadTrack(track);
						j = j + 1;
						currentPlaylistProgress = (int) (j / k * 100f);
						sendDownloadProgress(playlist.id, Download.TYPE_PLAYLIST, currentPlaylistProgress);
						if (isStopRequested()) {
							return;
						}
					}
				}
			}
			if (!trackDownloadFailed)
				db.setDownloadFlag(Download.TYPE_PLAYLIST, playlist.id, Download.FLAG_COMPLETED);
			currentPlaylistId = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(playlist.id, Download.TYPE_PLAYLIST);
		}

		/**
		 * Deletes temp files, track files whose id is not in trackIDsToDownload together with
		 * their download records, and covers missing from the set of wanted cover names.
		 */
		private void cleanUp() {
			Set<String> coverFilenamesToStore = Utils.getAllCoverFileNamesToDownload();
			DB db = DB.instance();

			localStorageUtils.deleteTempFiles();

			List<File> trackFiles = localStorageUtils.getAllTrackFiles();
			for (File file : trackFiles) {
				// Files whose id parses to -1 are left untouched.
				int trackId = Utils.getIdByFile(file);
				if (trackId != -1 && !trackIDsToDownload.contains(trackId)) {
					db.removeDownload(Download.TYPE_TRACK, trackId);
					file.delete();
				}
			}

			// cleanup cover files
			List<File> covers = localStorageUtils.getAllCoverFiles();
			for (File file : covers) {
				String name = file.getName();
				if (!coverFilenamesToStore.contains(name)) {
					// remove this file
					file.delete();
				}
			}
		}

		/**
		 * Fetches the track audio, unless a local file exists, and then its missing covers. It
		 * blocks until each copy finishes and sets trackDownloadFailed on any exception so the
		 * enclosing album, playlist or selection is not flagged completed.
		 */
		private void downloadTrack(Track track) {

			// Added before the stop check, so cleanUp keeps this track's file even when the
			// download does not happen.
			trackIDsToDownload.add(track.getId());

			if (isStopRequested()) {
				setInProgress(false);
				return;
			}

			currentTrackId = track.getId();
			currentTrackProgress = 0;
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
			sendDownloadProgress(track.getId(), Download.TYPE_TRACK, currentTrackProgress);
			try {
				String streamUrl;
				// With a local file the audio step is skipped and only the missing covers are
				// fetched.
				if (track.findLocalFile() == null)
					streamUrl = API.getTrackURL(track.getId(), 1);
				else
					streamUrl = null;
				Map<String, String> downloadMap = new HashMap<>();
				Collection<String> urls = track.getAllNeededCovers();
				for (String url : urls) {
					String coverFileName = Utils.getImageFilename(url);
					File coverFile = localStorageUtils.findCoverFile(coverFileName);
					// іконка не скачена, качаем
					if (coverFile == null && screenSize != null) {
						// Covers are queued only when the screen size is known, because it sets
						// the requested size.
						downloadMap.put(url, API.getImageUrlCommon(url, screenSize.x, screenSize.x, ResizeType.resize));
					}
				}

				if (isStopRequested()) return;

				URLConnection streamConnection = null;
				int streamConnectionSize = 0;
				// STEP1: try to load file
				if (streamUrl != null) {
					streamConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(streamUrl).openConnection());
					streamConnection.connect();
					// getContentLength returns -1 when the server sends no length. totalSize adds
					// 100 KB per queued cover, e.g. 3,000,000 bytes and 2 covers give 3,204,800.
					streamConnectionSize = streamConnection.getContentLength();
				}

				// each cover is counted as 100 KB
				int totalSize = streamConnectionSize + 1024 * 100 * downloadMap.size();

				if (streamConnection != null) {
					// Returning here, or on a stop below, skips the final reset and broadcast at
					// the end of this method.
					File tmpFile = localStorageUtils.getTempTrackFile(track.getId());
					if (tmpFile == null) return;
					File destFile = localStorageUtils.getTrackFile(track.getId());
					if (destFile == null) return;

					CountDownLatch latch = new CountDownLatch(1);
					Exception[] e = {null};
					boolean[] interrupted = {false};

					doFileDownloadAsync(streamConnection, tmpFile, destFile, new IDownloadNotifier() {
						@Override
						public void onStart() {
						}

						@Override
						public void onProgress(int bytesRead) {
							// Percentage of the whole track job, e.g. 1,602,400 bytes read of
							// 3,204,800 reports 50.
							currentTrackProgress = (int) ((float) bytesRead / totalSize * 100f);
							Intent broadcast = new Intent("DOWNLOAD_STATE_CHANGED");
							broadcast.putExtra("EXTRA_TRACK", track);
							bm.sendBroadcast(broadcast);
							sendDownloadProgress(track.getId(), Download.TYPE_TRACK, currentTrackProgress);
						}

						@Override
						public void onFinish(boolean stopped, Exception ex) {
							// A stopped copy reports the track as finished (progress -1) here,
							// because the early return below skips the normal final report.
							if (stopped) {
								currentTrackId = 0;
								currentTrackProgress = 0;
								sendDownloadProgress(track.getId(), Download.TYPE_TRACK);
							}
							interrupted[0] = stopped;
							e[0] = ex;
							latch.countDown();
						}
					});
					// Waits for the copy thread. A copy error is rethrown into the catch below,
					// and a stop returns before any cover is fetched.
					latch.await();
					if (e[0] != null)
						throw e[0];
					if (interrupted[0]) return;
				}

				// STEP 2: download images
				for (Map.Entry<String, String> entry : downloadMap.entrySet()) {
					String coverFileName = Utils.getImageFilename(entry.getKey());
					// іконка не скачена, качаем
					File coverFile = localStorageUtils.findCoverFile(coverFileName);
					// Checked again because the cover may have been saved by another track since
					// the map was built.
					if (coverFile != null) {
						continue;
					}

					URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(entry.getValue()).openConnection());
					connection.connect();
					int coverSize = connection.getContentLength();

					File tmpFile = localStorageUtils.getTempCoverFile(coverFileName);
					if (tmpFile == null) return;
					File destFile = localStorageUtils.getCoverFile(coverFileName);
					if (destFile == null) return;

					CountDownLatch latch = new CountDownLatch(1);
					Exception[] e = {null};
					boolean[] interrupted = {false};

					int finalStreamConnectionSize = streamConnectionSize;
					doFileDownloadAsync(connection, tmpFile, destFile, new IDownloadNotifier() {
						@Override
						public void onStart() {
						}

						@Override
						public void onProgress(int bytesRead) {
							// Adds the cover's own percentage to the audio byte count and divides
							// by totalSize.
							currentTrackProgress = (int) ((((float) bytesRead / coverSize * 100f) + finalStreamConnectionSize) / totalSize * 100f);
							Intent broadcast = new Intent("DOWNLOAD_STATE_CHANGED");
							broadcast.putExtra("EXTRA_TRACK", track);
							bm.sendBroadcast(broadcast);
							sendDownloadProgress(track.getId(), Download.TYPE_TRACK, currentTrackProgress);
						}

						@Override
						public void onFinish(boolean stopped, Exception ex) {
							if (stopped) {
								currentTrackId = 0;
								currentTrackProgress = 0;
								sendDownloadProgress(track.getId(), Download.TYPE_TRACK);
							}
							interrupted[0] = stopped;
							e[0] = ex;
							latch.countDown();
						}
					});
					latch.await();
					if (e[0] != null)
						throw e[0];
					if (interrupted[0]) return;

				}
			} catch (Exception e) {
				Timber.e(e);
				// Any failure of this track blocks the completed flag of the album, playlist or
				// selection being processed.
				trackDownloadFailed = true;
			}
			// Normal exit: clears the current track and sends the final -1 progress.
			currentTrackId = 0;
			currentTrackProgress = 0;
			sendDownloadProgress(track.getId(), Download.TYPE_TRACK);
			bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));
		}

		/**
		 * Copies the connection's stream into tmpFile on a new thread and renames it to resultFile
		 * on success. onFinish is called with stopped true on a stop, with the exception on an
		 * IOException, and with neither on success.
		 */
		private void doFileDownloadAsync(URLConnection connection, File tmpFile, File resultFile, IDownloadNotifier notifier) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					notifier.onStart();
					try {
						ReadableByteChannel rbc = Channels.newChannel(connection.getInputStream());
						FileChannel writeable = new FileOutputStream(tmpFile).getChannel();

						if (buffer == null)
							buffer = ByteBuffer.allocateDirect(8 * 1024); // 8Kb

						long notificationTimeout = SystemClock.elapsedRealtime();
						int read = 0;

						while (true) {
							// End of stream ends the loop only once the buffer is empty, so bytes
							// left by a partial write are still flushed.
							int tmp = rbc.read(buffer);
							if (tmp <= -1 && buffer.position() <= 0)
								break;
							read += tmp;
							((Buffer) buffer).flip();
							// flip exposes the bytes just read for writing, and compact moves any
							// unwritten remainder to the front for the next read.
							writeable.write(buffer);
							buffer.compact();

							// notify progress at most once per second
							if ((SystemClock.elapsedRealtime() - notificationTimeout) > 1000) {
								notificationTimeout = SystemClock.elapsedRealtime();
								notifier.onProgress(read);
							}

							// Checked after every chunk, so a stop request ends the copy within
							// about one buffer.
							if (isStopRequested()) {
								// close streams and unlock waiting thread
								rbc.close();
								writeable.close();
								// The partial temp file is removed, so the destination never holds
								// a partial download.
								tmpFile.delete();
								notifier.onFinish(true, null);
								return;
							}
						}

						rbc.close();
						writeable.close();
						// Writing to a temp file and renaming only after the stream ends keeps
						// incomplete files out of the destination path.
						tmpFile.renameTo(resultFile);
						notifier.onFinish(false, null);

					} catch (IOException e) {
						notifier.onFinish(false, e);
					}
				}
			}).start();
		}

		/**
		 * true moves this task from planned to running. false clears the running slot and the
		 * track, album and playlist ids, broadcasts the change, and stops the service if no task
		 * is planned.
		 */
		private void setInProgress(boolean val) {
			synchronized (this) {
				if (val) {
					synchronized (SYNC) {
						plannedQueueTask = null;
						runningQueueTask = this;
					}
				} else {
					synchronized (SYNC) {
						runningQueueTask = null;
					}
					currentTrackId = 0;
					currentAlbumId = 0;
					currentPlaylistId = 0;
				}

				inProgress = val;
				bm.sendBroadcast(new Intent("DOWNLOAD_STATE_CHANGED"));

				// If a task is planned, the service stays alive so the executor can run it.
				if (!val) {
					if (plannedQueueTask == null) {
						stopSelf();
					}
				}
			}
		}

		/**
		 * Locks this task's monitor so reads pair with setInProgress.
		 */
		public boolean isInProgress() {
			synchronized (this) {
				return inProgress;
			}
		}

		/**
		 * Only sets a flag. Work ends when the running code next checks isStopRequested.
		 */
		public void requestStopped() {
			synchronized (this) {
				requestStop = true;
			}
		}

		public boolean isStopRequested() {
			synchronized (this) {
				return requestStop;
			}
		}
	}

	/**
	 * Progress -1 marks the item as finished or stopped.
	 */
	private void sendDownloadProgress(int id, int type) {
		sendDownloadProgress(id, type, -1);
	}

	/**
	 * Sent through the local broadcast manager, so only receivers in this app get it.
	 */
	private void sendDownloadProgress(int id, int type, int progress) {
		Intent broadcast = new Intent("ACTION_DOWNLOAD_PROGRESS");
		broadcast.putExtra("KEY_DOWNLOAD_ID", id);
		broadcast.putExtra("KEY_DOWNLOAD_TYPE", type);
		broadcast.putExtra("KEY_DOWNLOAD_PROGRESS", progress);
		bm.sendBroadcast(broadcast);
	}

	/**
	 * startService can throw IllegalStateException when the app is not allowed to start a service.
	 * Here that is only logged, so no sync starts.
	 */
	public static void startSync(Context context) {
		try {
			context.startService(getStartSyncIntent(context));
		} catch (IllegalStateException e) {
			Timber.e(e);
		}
	}

	/**
	 * Builds the intent that onStartCommand treats as a sync request.
	 */
	public static Intent getStartSyncIntent(Context context) {
		Intent intent = new Intent(context, SyncService.class);
		intent.setAction(SyncService.ACTION_REQUESTSYNC);
		return intent;
	}

	/**
	 * Callback from the copy thread. onFinish is what releases the waiting caller's latch.
	 */
	private interface IDownloadNotifier {
		void onStart();

		void onProgress(int bytesRead);

		void onFinish(boolean stopped, Exception ex);
	}

}
