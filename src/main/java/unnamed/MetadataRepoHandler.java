/*
 * Receives the asynchronous result of loading a metadata repository and reports it to the loader's
 * owner. A null or failed result goes to onLoadFailed, while a non-null repository is stored on
 * the loader, wrapped in a new MetadataProcessor built with the owner's processor filter, and then
 * onLoadSucceeded is called.
 */
package unnamed;

public class MetadataRepoHandler extends ResultCallback2 {
   public final MetadataLoader repository;

   public MetadataRepoHandler(MetadataLoader loader) {
      super();
      this.repository = loader;
   }

   @Override
   public void onResult(MetadataRepository repo) {
      if (repo == null) {
         ((ImeFeatures) this.repository.owner).onLoadFailed(new IllegalArgumentException("metadataRepo cannot be null"));
      } else {
         // The repository is stored before the processor is built, because the processor is
         // constructed from the stored field.
         this.repository.metadataRepo = repo;
         MetadataRepository loadedRepo = this.repository.metadataRepo;
         Identity identity = new Identity(4);
         ProcessorFilter filter = ((ImeFeatures) this.repository.owner).processorFilter;
         this.repository.processor = new MetadataProcessor(loadedRepo, identity, filter, false, null);
         ((ImeFeatures) this.repository.owner).onLoadSucceeded();
      }
   }

   @Override
   public void onError(Throwable error) {
      ((ImeFeatures) this.repository.owner).onLoadFailed(error);
   }
}
