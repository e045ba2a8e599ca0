/*
 * Runs a sync pass on a single-thread executor when started with the sync-request action. The pass
 * sends pending like and unlike changes, downloads playlists and the liked collection into DB,
 * then fills in album, playlist-track and selection details, broadcasting progress through
 * LocalBroadcastManager. The static plannedQueueTask and runningQueueTask are shared by
 * onStartCommand and the worker thread, so at most one task waits. setInProgress moves a task from
 * planned to running and stops the service once nothing is planned, and isSyncing reads the
 * running task.
 */
package com.garvotix.music.core.data.legacy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvotix.music.core.data.legacy.api.API;
import com.garvotix.music.core.data.legacy.api.ApiErrorException;
import com.garvotix.music.core.data.legacy.api.NetworkUnavaliableException;
import com.garvotix.music.core.data.legacy.db.DB;
import com.garvotix.music.core.data.legacy.entity.Album;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.Like;
import com.garvotix.music.core.data.legacy.entity.MyCollection;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.ResizeType;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.util.LocalStorageUtils;
import com.garvotix.music.core.util.NetworkUtils;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LikesAndPlaylistsSyncService extends Service {
	public static final String ACTION_PLAYLISTS_UPDATED = "ACTION_PLAYLISTS_UPDATED";
	public static final String EXTRA_SERVICE_STEP = "EXTRA_SERVICE_STEP";

	/**
	 * START and STOP are sent from setInProgress; LIKES_UPDATED is sent after the cloud likes are
	 * committed.
	 */
	public enum ServiceStep {START, LIKES_UPDATED, STOP}

	/**
	 * With one thread, tasks run strictly one after another, so a task requested during a run
	 * waits until the current pass ends.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor();

	/** at most one planned task waits in the queue; the running task is tracked separately **/
    static SyncTask plannedQueueTask, runningQueueTask;

	private Prefs prefs;
	private LocalStorageUtils localStorageUtils;
	private LocalBroadcastManager bm;
	private NetworkUtils networkUtils;
	@Override
	public IBinder onBind(Intent intent) { return null; }

	private static final String ACTION_REQUESTSYNC = "ACTION_REQUESTSYNC";

	/**
	 * Dependencies are fetched from Koin in the constructor, so Koin must already be started when
	 * Android creates the service.
	 */
	public LikesAndPlaylistsSyncService() {
		prefs = KoinJavaComponent.get(Prefs.class);
		localStorageUtils = KoinJavaComponent.get(LocalStorageUtils.class);
		bm = KoinJavaComponent.get(LocalBroadcastManager.class);
		networkUtils = KoinJavaComponent.get(NetworkUtils.class);
	}

	// queues a sync task unless one is already planned
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ACTION_REQUESTSYNC.equals(intent.getAction())) {
            // A request arriving while a task is planned but not started folds into that task.
            // While a task runs, plannedQueueTask is null, so a new task is queued to run after
            // it.
            if (plannedQueueTask == null) {
                plannedQueueTask = new SyncTask();
                plannedQueueTask.future = executor.submit(plannedQueueTask);
            }
		}
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, which queues the sync again.
		return START_REDELIVER_INTENT;
	}

	private class SyncTask implements Runnable {
        private volatile boolean inProgress;
		private volatile boolean requestStop;
		private volatile Future<?> future;
		/**
		 * This is set only when a WindowManager is available; downloadCover uses its width for
		 * both image dimensions.
		 */
		private Point screenSize;

		/**
		 * ids collects pending-like row ids across all processPending calls for deletion later,
		 * while add and remove are reset for each item type.
		 */
		Set<Integer> ids = new HashSet<>();
		Set<Integer> add = new HashSet<>();
		Set<Integer> remove = new HashSet<>();

		@Override
		public void run() {
			// This runs first so isSyncing reports true and the planned slot is freed for a new
			// request.
			this.setInProgress(true);
			WindowManager window = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			if (window != null) {
				Display display = window.getDefaultDisplay();
				screenSize = new Point();
				display.getSize(screenSize);
			}

			// The early exit still goes through setInProgress(false), so listeners get STOP and
			// the service may stop itself.
			if (isStopRequested() || !networkUtils.isConnected() || !Auth.isAllowCollection()) {
				setInProgress(false);
				return;
			}

			try {
				// download 'My Playlists' from server
				DB db = DB.instance();
				ArrayList<Playlist> playlists = API.getPlaylists();
				db.removeNotActualPlaylists(playlists);

				for (Playlist playlist : playlists) {
					db.addOrUpdatePlaylist(playlist);
					Intent bRes = new Intent("PLAYLISTS_CHANGED");
					bRes.putExtra("EXTRA_PLAYLIST", playlist);
					bm.sendBroadcast(bRes);
				}

				// process pending queue (send likes changes on server)
				processPending(1, "track");
				processPending(2, "album");
				processPending(3, "collection");
				processPending(4, "people");

				// download 'My Collection' from server
				MyCollection myCollection = API.getMyCollection();

				prefs.setCollectionTracksId(myCollection.playlistTracksId);
				prefs.setCollectionAlbumsId(myCollection.playlistAlbumsId);
				prefs.setCollectionCollectionsId(myCollection.playlistCollectionsId);
				prefs.setCollectionPeoplesId(myCollection.playlistPeoplesId);


				// Replacing the liked sets and deleting the processed pending rows share one
				// transaction, so the rows are removed only together with the new cloud likes.
				db.transactionStart();
				db.cloudLikes_setLikedTracks(myCollection.tracks);
				db.cloudLikes_setLikedAlbums(myCollection.albums);
				db.cloudLikes_setLikedSelections(myCollection.selections);
				db.cloudLikes_setLikedPeoples(myCollection.peoples);

				// all processed pending likes could be deleted
				if (ids.size() > 0) db.deleteLikesPending(ids);
				db.transactionCommit();

				// This is sent after the commit, so receivers reading DB see the new likes.
				Intent bRes = new Intent("LIKES_CHANGED");
				bRes.putExtra(EXTRA_SERVICE_STEP, ServiceStep.LIKES_UPDATED);
				bm.sendBroadcast(bRes);

				// get tracks data for albums
				for (Album album : db.getLikedAlbums()) {
					// A failing album is logged and skipped so the remaining albums still load; a
					// stop request is honoured after each album.
					try {
						AlbumFull fullAlbum = (AlbumFull) API.getAlbumFull(album.id).getValue();
						db.addOrUpdateAlbum(fullAlbum);
					} catch (Exception e){
						Timber.e(e);
					}
					if (isStopRequested()) { setInProgress(false); return; }
				}

				// get tracks data for my playlists
				for (Playlist playlist : db.getPlaylists()) {
					try {
						db.setTracksToPlaylist(playlist.id, API.getTrackList(playlist.id));
					} catch (Exception e) {
						Timber.e(e);
					}
					if (isStopRequested()) { setInProgress(false); return; }
				}

				bRes = new Intent(ACTION_PLAYLISTS_UPDATED);
				bm.sendBroadcast(bRes);

				for (Selection selection : db.getLikedSelections()) {
					try {
						db.addOrUpdateSelection(API.getSelectionDetails(selection.id));
					} catch (Exception e) {
						Timber.e(e);
					}
					if (isStopRequested()) { setInProgress(false); return; }
				}

				// service has done
				cleanUp();
			} catch (Exception e) {
				// Any exception from the steps above ends the pass here and skips cleanUp;
				// setInProgress(false) below still runs.
				Timber.e(e);
			}

			setInProgress(false);
		}

		/**
		 * Fetches a square cover sized to the screen width into outputFile and renames it to
		 * resultFile only when complete. A stop request mid-download deletes the partial file and
		 * returns false; screenSize must already be set.
		 */
		private boolean downloadCover(String id, File outputFile, File resultFile) throws IOException {
			URL urlImage = new URL(API.getImageUrlCommon(id, screenSize.x, screenSize.x, ResizeType.resize));
			URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(urlImage.openConnection());
			conn.connect();

			ReadableByteChannel input = Channels.newChannel(conn.getInputStream());
			FileChannel output = new FileOutputStream(outputFile).getChannel();

			ByteBuffer buf = ByteBuffer.allocateDirect(8192);
			// The loop continues while input has data or the buffer still holds unwritten bytes;
			// flip, write and compact keep any bytes a partial write left behind.
			while(input.read(buf) > -1 || buf.position() > 0) {
				((Buffer) buf).flip();
				output.write(buf);
				buf.compact();
				if (isStopRequested()) {
					input.close(); output.close(); outputFile.delete();
					return false;
				}
			}

			input.close(); output.close();

			outputFile.renameTo(resultFile);
			return true;
		}

		/**
		 * Pending rows are replayed in the order DB returns them, so the last action per item
		 * wins. For example, add 5, remove 5, add 5 leaves add={5} and remove={}. Every row id
		 * goes into ids whatever its action.
		 */
		private void processPending(int what, String endPointUrl) throws NetworkUnavaliableException, ApiErrorException {
			DB db = DB.instance();
			add.clear(); remove.clear();
			for (Like.Pending pending : db.getLikesPending(what)) {
				ids.add(pending.id);
				if (pending.isAdd()) {
					add.add(pending.itemId);
					remove.remove(pending.itemId);
				}
				if (pending.isRemove()) {
					add.remove(pending.itemId);
					remove.add(pending.itemId);
				}
			}
			if (add.size() > 0) API.like(endPointUrl, add);
			if (remove.size() > 0) API.unlike(endPointUrl, remove);
		}

		private void setInProgress(boolean inProgress) {
			synchronized (this) {
				// State and the broadcast change together under the task's lock, so a START or
				// STOP always matches the value isInProgress returns.
				if (inProgress) {
				    // this task moves from planned to running
                    plannedQueueTask = null;
                    runningQueueTask = this;
                } else {
				    // no running task when this finished
                    runningQueueTask = null;
                }

				this.inProgress = inProgress;

				Intent bRes = new Intent("LIKES_CHANGED");
				bRes.putExtra(EXTRA_SERVICE_STEP, inProgress ? ServiceStep.START : ServiceStep.STOP);
				bm.sendBroadcast(bRes);

				if (!inProgress) {
                    // If a request arrived during the run, the planned task keeps the service
                    // alive and the executor runs it next.
                    if (plannedQueueTask == null) LikesAndPlaylistsSyncService.this.stopSelf();
                }
			}
		}

		public boolean isInProgress() {
			synchronized (this) {
				return this.inProgress;
			}
		}

		/**
		 * The flag is checked at the start of run, after each item in the detail loops, and after
		 * each buffer in downloadCover.
		 */
		public void requestStopped() {
			synchronized (this) {
				this.requestStop = true;
			}
		}

		public boolean isStopRequested() {
			synchronized (this) {
				return this.requestStop;
			}
		}

		/**
		 * Deletes temp files, then deletes every cached cover file whose name is not in the set
		 * from Utils.getAllCoverFileNamesToDownload.
		 */
		private void cleanUp() {
			localStorageUtils.deleteTempFiles();

			Set<String> allCoverFileNamesToDownload = Utils.getAllCoverFileNamesToDownload();
			List<File> allFilesInCache = localStorageUtils.getAllCoverFiles();
			for (File file : allFilesInCache) {
				if (!allCoverFileNamesToDownload.contains(file.getName())) {
					file.delete();
				}
			}
		}
	}

	public static void startSync(Context context) {
		try {
			// startService throws IllegalStateException when the app may not start a background
			// service; the sync is then only logged and skipped.
			context.startService(getStartSyncIntent(context));
		} catch (IllegalStateException ignored) {
			Timber.e(ignored);
		}

	}

	/**
	 * The same intent shape is used to start the service and in onDestroy.
	 */
	public static Intent getStartSyncIntent(Context context) {
		Intent intent = new Intent(context, LikesAndPlaylistsSyncService.class);
		intent.setAction(ACTION_REQUESTSYNC);
		return intent;
	}

	@Override
	public void onDestroy() {
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		WakefulBroadcastReceiver.completeWakefulIntent(getStartSyncIntent(this));
		super.onDestroy();
	}

	public static boolean isSyncing() {
		// The static field is read once into a local, so the null check and isInProgress act on
		// the same task even if another thread changes the field.
		SyncTask task = runningQueueTask;
		return task != null && task.isInProgress();
	}
}
