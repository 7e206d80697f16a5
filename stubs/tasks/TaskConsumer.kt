// Stand-in for recyclerview-selection's main-thread runner (R8 name tasks.TaskConsumer): item
// change notifications are posted to the RecyclerView so none runs during a layout pass.
package tasks

import androidx.recyclerview.widget.RecyclerView

class TaskConsumer(private val recyclerView: RecyclerView) {
    fun accept(task: Runnable) {
        recyclerView.post(task)
    }
}
