package app.export;

// Receiver of export progress; VideoExporter casts it to DownloadActivity.
public interface ExportHost {
}
