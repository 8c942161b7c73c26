/*
 * Binds parallel string lists (file names, image URIs, dates, body types and chassis text) to rows
 * of a RecyclerView, one row per entry in files. Each row is inflated from a single layout, and
 * its views are looked up once in the view holder.
 */
package nortavan.com.motorinspection.motor;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.R;

import java.util.List;

/**
 * The lists are indexed together by position. Each list read in onBindViewHolder must have at
 * least as many entries as files, whose size sets the row count.
 */
public class  myadapter extends  RecyclerView.Adapter<myadapter.myviewholder>{
    List<String>  files;
    List<String>  status;
    List<String>  filesUri;
    List<String>  filesDate;
    List<String> filesBody;
    List<String> filesChases;
    public myadapter(List<String> files, List<String> status, List<String> filesUri, List<String> filesDate, List<String> filesBody, List<String> filesChases) {
        this.files = files;
        this.status = status;
        this.filesUri = filesUri;
        this.filesDate = filesDate;
        this.filesBody = filesBody;
        this.filesChases = filesChases;

    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_design,parent,false);
       return new myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
       String fileName=files.get(position);
       // Each filesUri entry is parsed and shown as the row's image.
       Uri fileUri=Uri.parse(filesUri.get(position));
       // Shorten long file names to 15 characters
       String shortName=(fileName.length()>15?fileName.substring(0,15)+"...":fileName);
       holder.filename.setText(shortName);
        holder.dp.setImageURI(fileUri);
        String chassisText=filesChases.get(position);
        holder.chassis.setText(chassisText);
        String bodyText=filesBody.get(position);
        holder.bodytype.setText(bodyText);
        String copydate=filesDate.get(position);
        holder.cpDate.setText(copydate);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        TextView  filename,chassis,bodytype,cpDate;
        ImageView fileicon;
        ImageView dp;
        ImageView pbar;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            filename=itemView.findViewById(R.id.filename);
            fileicon=itemView.findViewById(R.id.fileicon);
            // dp and fileicon both refer to the view with id fileicon; onBindViewHolder sets the
            // image through dp.
            dp=itemView.findViewById(R.id.fileicon);
            pbar=itemView.findViewById(R.id.pbar);
            chassis=itemView.findViewById(R.id.Chfile);
            // Body type text goes into the view with id picDp.
            bodytype=itemView.findViewById(R.id.picDp);
            cpDate=itemView.findViewById(R.id.cpDate);
        }
    }
}
