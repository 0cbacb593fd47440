package unnamed;

public abstract class ResultCallback2 {

    public abstract void onResult(ModalWindow aModalWindow);

    public abstract void onError(Throwable error);

}
