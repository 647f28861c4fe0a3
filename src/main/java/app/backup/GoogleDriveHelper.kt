/*
 * Talks to Google Drive's hidden app data folder for the last signed-in Google account. A sign-in
 * client requests the SCOPES, a credential is built from the signed-in account, and a Drive
 * service is built from that credential. Downloads and uploads find a JSON file by exact name, and
 * an upload overwrites the first match or creates a new file in that folder.
 */
package app.backup

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import app.common.Logger
import rs.fensano.timetable.R
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.Collections

class GoogleDriveHelper(val context: Context) {

    companion object {
       /**
        * The only scope requested, both at sign-in and for credentials; it grants access to the
        * app data folder alone, not the user's other Drive files.
        */
       val SCOPES = listOf("https://www.googleapis.com/auth/drive.appdata")
    }

   fun createDriveService(credential: GoogleAccountCredential): Drive {
        return Drive.Builder(
            NetHttpTransport.Builder().build(),
            JacksonFactory.getDefaultInstance(), credential
        )
            .setApplicationName(context.resources.getString(R.string.app_name))
            // The Drive service's address: the setting DRIVE_ROOT_URL when given, else Google's
            .apply { context.getSharedPreferences("SHARED_PREFS_GOOGLE_DRIVE", Context.MODE_PRIVATE).getString("DRIVE_ROOT_URL", null)?.let { setRootUrl(it) } }
            .build()
    }

    fun createCredential(account: GoogleSignInAccount?): GoogleAccountCredential {
        val credential = GoogleAccountCredential.usingOAuth2(context, SCOPES)
        val selectedAccount: Account? = account?.account
        credential.selectedAccount = selectedAccount
        return credential
    }

  /**
   * Returns null when no matching file exists. Errors are logged and thrown, so callers can tell
   * them apart from a missing file.
   */
  fun downloadFile(fileName: String): String? {
        try {
            // Each call rebuilds the service from whoever is signed in now, so no Drive client is
            // kept between calls.
            val account = GoogleSignIn.getLastSignedInAccount(context)
            val drive = createDriveService(createCredential(account))
            val result = drive.files().list()
                .setQ("(mimeType='application/json') and (name='$fileName')")
                .setSpaces("appDataFolder")
                .setFields("nextPageToken, files(id,name)")
                .execute()

            if (result.files.isNullOrEmpty()) {
                return null
            }

            // Only the first match is read; if several files share the name, the rest are ignored.
            val fileId = result.files[0].id
            val out = ByteArrayOutputStream()
            drive.files().get(fileId).executeMediaAndDownloadTo(out)

            // Content is decoded as UTF-8, matching the default of writeText used by the upload.
            val fileContent = String(out.toByteArray(), StandardCharsets.UTF_8)
            out.close()
            return fileContent
        } catch (e: Throwable) {
            Logger.logError(this, e.message ?: "Unknown error")
            throw e
        }
    }

    /**
     * Builds the client for the sign-in screen, asking for the account email plus each entry in
     * SCOPES so later credentials can reach the app data folder.
     */
    fun createSignInClient(): GoogleSignInClient {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .also { options ->
                SCOPES.forEach { scope ->
                    options.requestScopes(Scope(scope))
                }
            }
            .build()

        return GoogleSignIn.getClient(context, signInOptions)
    }

    fun uploadFile(
        driveService: Drive,
        json: String,
        fileName: String
    ) {

        val fileMetadata = com.google.api.services.drive.model.File()
        fileMetadata.name = fileName
        // Media uploads need a file, so the JSON goes into a temporary one; createTempFile throws
        // if fileName is shorter than three characters.
        val fileContent = java.io.File.createTempFile(fileName, null).apply {
            writeText(json)
        }

        var pageToken: String? = null
        val files = ArrayList<com.google.api.services.drive.model.File>()
        // Pages through every match by following nextPageToken until Drive returns none; this
        // lookup uses a service built from the last signed-in account, not the driveService
        // argument.
        do {
            val account = GoogleSignIn.getLastSignedInAccount(context)
            val drive = createDriveService(createCredential(account))
            val result: FileList = drive.files().list()
                .setQ("(mimeType='application/json') and (name='$fileName')")
                .setSpaces("appDataFolder")
                .setFields(
                    "nextPageToken, files(id, name)"
                )
                .setPageToken(pageToken)
                .execute()

            if(!result.files.isNullOrEmpty()) {
                files.addAll(result.files)
            }
            pageToken = result.nextPageToken
        } while (pageToken != null)

        // The first match is the one overwritten; any other files with the same name stay as they
        // are.
        val fileId: String? = if(files.isEmpty()){
            null
        } else{
            files[0].id
        }

        val mediaContent = FileContent(
            "application/json",
            fileContent
        )
        val file: com.google.api.services.drive.model.File? = if(fileId != null) {
            driveService.files().update(
                fileId,
                fileMetadata,
                mediaContent
            ).execute()
        } else {
            // Only a new file gets a parent; putting it in appDataFolder keeps it where the list
            // queries search.
            fileMetadata.parents = Collections.singletonList("appDataFolder")
            driveService.files().create(
                fileMetadata,
                mediaContent
            ).setFields("id").execute()
        }
        // Removes the temporary copy once Drive has the content.
        fileContent.delete()
        Logger.logDebug(this, "Saved to file with ID: $file")
    }
}
