/*
 * Merges neighbouring indications that Indication reports as chunkable. Each incoming indication
 * is tested against the last entry of the output, so one merged indication can keep absorbing
 * later ones.
 */
package es.zaltaren.sdk.directions.indications.filters;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

public final class IndicationChunker implements IndicationFilter {

    /**
     * Chunks successive of the same type.
     *
     * @param unchunked original indication list.
     * @return filtered indication list.
     */
    @Override
    public final List<Indication> filter(List<Indication> unchunked) {

        // For an empty or one-element list, the same list instance is returned, not a copy.
        if (unchunked.size() <= 1) {
            return unchunked;
        } else {
            List<Indication> chunkedList = new ArrayList<>();
            chunkedList.add(unchunked.get(0));
            for (int i = 1; i < unchunked.size(); i++) {
                Indication lastChunked = chunkedList.get(chunkedList.size() - 1);
                Indication curr = unchunked.get(i);
                // When the merge result is not valid, both indications are kept as separate
                // entries.
                if (lastChunked.isChunckableWith(curr)) {
                    Indication chunked = lastChunked.chunk(curr);
                    if (chunked.isValid()) {
                        // discard lastChunked
                        chunkedList.remove(chunkedList.size() - 1);
                        // add chunked
                        chunkedList.add(chunked);
                    } else {
                        chunkedList.add(curr);
                    }
                } else {
                    chunkedList.add(curr);
                }
            }
            return chunkedList;
        }
    }
}
