/*
 * Lists a tournament's statement or form documents and opens a tapped one in an app the user
 * picks. The arguments supply documentType and tournamentId. setupViews builds the component that
 * createPresenter uses. onViewCreated asks the presenter for documents only while the adapter is
 * empty. The presenter reports back through showLoading and showDocuments.
 */
package com.norrinor.ui.tournament.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.lists.ExternalDocumentItem;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@FragmentWithArgs
public class TournamentDocumentFragment extends BaseMvpFragment<TournamentDocumentView, TournamentDocumentPresenter>
    implements TournamentDocumentView, FlexibleAdapter.OnItemClickListener {

    /**
     * Chooses which list the presenter requests. It travels in the arguments by its constant name,
     * so the names must stay stable.
     */
    public enum DocumentType {
        STATEMENT,
        FORM
    }

    /**
     * Stored with the Parceler bundler rather than as a plain bundle value.
     */
    @Arg(bundler = ParcelerArgsBundler.class) DocumentType documentType;
    @Arg int tournamentId;

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.loaderBar) ProgressBar loaderBar;

    private TournamentDocumentComponent component;
    /**
     * Kept across view re-creation for as long as the fragment instance lives, so its items
     * survive.
     */
    private FlexibleAdapter<ExternalDocumentItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_recycler;
    }

    @Override
    protected void setupViews() {
        component = DaggerTournamentDocumentComponent.builder()
                .appComponent(((NorrinorApp) requireActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public TournamentDocumentPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());

        // Disable SwipeToRefresh
        refreshLayout.setEnabled(false);

        // Adapter is an empty one
        if(adapter == null)
            adapter = new FlexibleAdapter<>(null, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Loads only when the adapter has no items, for example on the first view. A re-created
        // view whose items are already shown keeps them without a new request.
        if(adapter.getItemCount() == 0)
            presenter.loadDocuments(tournamentId, documentType);
    }

    @Override
    public void showLoading(boolean isLoading) {
        loaderBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDocuments(List<ExternalDocumentItem> documents) {
        // Replaces all items with the given list.
        adapter.updateDataSet(documents);
    }

    @Override
    public boolean onItemClick(View view, int position) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // Any failure, such as a missing item, document or URL, is caught and only printed, so
            // a bad entry does nothing.
            browserIntent.setData(Uri.parse(adapter.getItem(position).getDocument().getUrl()));
            // A null chooser title is allowed, and the system picker shows its default title.
            startActivity(Intent.createChooser(browserIntent, null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns false even when the link was opened.
        return false;
    }
}
