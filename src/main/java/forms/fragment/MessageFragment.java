/*
 * Shows the stored notices as a vertical list, or an empty-state text when there are none, and
 * handles each row's link and delete actions. Initialize runs after the activity is created: it
 * looks up the views, keeps the host activity, then bindData loads notices through NoticeUtils and
 * installs a fresh ListAdapter. Each row either opens its link with an ACTION_VIEW intent or
 * starts ConfirmDialog through the activity with a delete request code. An OK result deletes the
 * notice by id, refreshes the badge on MainActivity and reloads the list, and becoming the visible
 * tab while resumed also reloads and marks notices read.
 */
package forms.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.utils.NoticeUtils;

import elements.MessageBox;

import forms.MainActivity;
import forms.dialog.ConfirmDialog;

import java.util.List;

import models.Notice;

import tools.BaseFragment;
import tools.Constant;

public class MessageFragment extends BaseFragment {

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        /**
         * Folder prefix joined directly to each notice's big-icon name, so that name is read as a
         * file inside this folder.
         */
        String path = Constant.folderPathImage;
        /**
         * Held by reference, not copied; bindData builds a new adapter on each load instead of
         * changing this list.
         */
        private List<Notice> container;

        /**
         * Caches the five row views once per inflated row, so binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtTitle, txtBody, txtDelete, txtView;
            public ImageView img;

            public ViewHolder(LinearLayout v) {
                super(v);
                txtTitle = v.findViewById(R.id.notification_template_txtTitle);
                txtBody = v.findViewById(R.id.notification_template_txtBody);
                txtDelete = v.findViewById(R.id.notification_template_txtDelete);
                txtView = v.findViewById(R.id.notification_template_txtView);
                img = v.findViewById(R.id.notification_template_img);
            }
        }

        public ListAdapter(List<Notice> container) {
            this.container = container;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast holds only while the row layout's root is a LinearLayout, which the
            // ViewHolder constructor requires.
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.system_notification_template, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            Bitmap bitmap;
            if (container.get(position).getBigIcon() != null) {
                // decodeFile gives null for a missing or unreadable file, which leaves the image
                // empty rather than falling back to a drawable.
                bitmap = BitmapFactory.decodeFile(path + container.get(position).getBigIcon());
                holder.img.setImageBitmap(bitmap);
            } else {
                // getType must be non-null whenever there is no big icon. Other notices get the
                // layout's default picture back, as the row may be recycled.
                if (container.get(position).getType().equals("Gift"))
                    holder.img.setImageResource(R.drawable.bg_gift_message);
                else
                    holder.img.setImageResource(R.drawable.logo_notify);
            }
            holder.txtTitle.setText(container.get(position).getTitle());
            holder.txtBody.setText(container.get(position).getBody().trim());

            // Visibility is set in both branches because a recycled row may still show the link of
            // the notice it held before.
            if (container.get(position).getUrl() != null) {
                holder.txtView.setVisibility(View.VISIBLE);
                // The URL is kept on the view's tag so the listener reads the value of whichever
                // notice is bound when the click happens.
                holder.txtView.setTag(container.get(position).getUrl());
            } else {
                holder.txtView.setVisibility(View.GONE);
            }

            // Same tag approach as the link: the delete listener reads the id bound at click time,
            // not at creation.
            holder.txtDelete.setTag(container.get(position).getID());
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(view.getTag().toString()));
                    context.startActivity(intent);
                }
            });
            holder.txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started through the host activity with the request code that
                    // onActivityResult matches; the id extra uses the same key that
                    // onActivityResult reads from the result.
                    Intent intent = new Intent(context, ConfirmDialog.class);
                    intent.putExtra("title", getString(R.string.delete));
                    intent.putExtra("id", view.getTag().toString());
                    intent.putExtra("isShowImage", false);
                    intent.putExtra("txtOk", getString(R.string.yes));
                    intent.putExtra("txtNo", getString(R.string.no));
                    context.startActivityForResult(intent, Constant.REQ_DELETE_MESSAGE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return container.size();
        }
    }

    private static boolean isFirst = true;
    /**
     * Host activity, set in Initialize before bindData, since setMessageRead and the delete flow
     * cast it to MainActivity.
     */
    private FragmentActivity context;
    private RecyclerView listView;
    private List<Notice> allNotice;
    private TextView txtNo;

    public void setBottomAds(boolean b) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        isFirst = false;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Initialize();
    }

    private void Initialize() {
        initView();
        // Order matters: views first, then context, because bindData may call setMessageRead,
        // which uses context.
        context = getActivity();
        bindData();
    }

    private void bindData() {
        allNotice = NoticeUtils.getAllNotice();
        // A new layout manager and adapter are set on every call, so each reload rebuilds the list
        // from the notices stored at that moment; a null and an empty result both show txtNo.
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.VERTICAL, false));
        if (allNotice != null && allNotice.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new ListAdapter(allNotice));
            // Notices are marked read only when at least one is shown and the tab is in view (the
            // pager also creates it beside the tab in view).
            if (getUserVisibleHint()) setMessageRead();
            txtNo.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            txtNo.setVisibility(View.VISIBLE);
        }
    }

    private void setMessageRead() {
        NoticeUtils.updateToRead();
        ((MainActivity) context).setMessageBadge();
    }

    private void initView() {
        // getView is non-null here only because Initialize runs from onActivityCreated, after
        // onCreateView returned the layout.
        listView = getView().findViewById(R.id.message_recyclerList);
        txtNo = getView().findViewById(R.id.system_notification_txtNo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isResumed keeps this from touching views before onActivityCreated has found them, since
        // the pager may set the hint before the view exists.
        if (isVisibleToUser && isResumed()) {
            bindData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any OK result reloads the list, not only the delete one; a cancelled dialog changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 5211: delete confirmation started from the list adapter
            if (requestCode == Constant.REQ_DELETE_MESSAGE) {
                String idToDelete = intent.getStringExtra("id");
                // deleteMessage reports whether a notice was removed; only then are the badge and
                // the toast updated.
                boolean response = NoticeUtils.deleteMessage(idToDelete);
                if (response) {
                    ((MainActivity) context).setMessageBadge();
                    MessageBox.Toast(context, getString(R.string.message_deleted));
                }
            }
            bindData();
        }
    }
}
