#!/usr/bin/env bash
# Brings up, on 127.0.0.1 only, the servers the framework talks to: ZooKeeper and Redis (the
# real servers) and the stand-ins in stubs/java/stubs (Mongo; with "all", also the db/redis
# providers with the gateway, and the gold platform).
#   stubs/servers.sh build                   compile, and write the classpath (needs the network)
#   stubs/servers.sh run [--all] CMD ...     in a loopback-only namespace: start, run CMD, stop
#   stubs/servers.sh start [all] | stop      inside such a namespace
#   stubs/servers.sh java CLASS ARGS ...     runs a main class with the project's classpath
set -e
cd "$(dirname "$0")/.."
RUN=target/run
REDIS_PASSWORD=REDIS_PASSWORD_PLACEHOLDER   # the password RedisUtils sends
ACCOUNTS=${PLATFORM_ACCOUNTS:-}              # userID:accessToken:golds ... for the platform

java_bg() { # name class args...
	local name=$1; shift
	nohup java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.math=ALL-UNNAMED -Ddubbo.application.qos.enable=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" "$@" >"$RUN/$name.log" 2>&1 &
	echo $! >"$RUN/$name.pid"
}

wait_port() { # port name
	for _ in $(seq 1 120); do
		(exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0
		sleep 0.5
	done
	echo "$2 did not start on port $1; see $RUN/$2.log" >&2
	exit 1
}

wait_line() { # name text
	for _ in $(seq 1 120); do
		grep -q "$2" "$RUN/$1.log" 2>/dev/null && return 0
		sleep 0.5
	done
	echo "$1 did not start; see $RUN/$1.log" >&2
	exit 1
}

start() {
	rm -rf target/zookeeper   # a fresh ZooKeeper: no nodes left from an earlier run
	mkdir -p "$RUN" target/zookeeper
	command -v redis-server >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq redis-server >/dev/null; }
	java_bg zookeeper org.apache.zookeeper.server.ZooKeeperServerMain stubs/zoo.cfg
	redis-server --bind 127.0.0.1 --port 6379 --save '' --appendonly no --requirepass "$REDIS_PASSWORD" --daemonize no >"$RUN/redis.log" 2>&1 &
	echo $! >"$RUN/redis.pid"
	java_bg mongo stubs.MongoStandIn
	wait_port 2181 zookeeper
	wait_port 6379 redis
	wait_port 27017 mongo
	if [ "$1" = all ]; then
		java_bg platform stubs.PlatformStandIn $ACCOUNTS
		java_bg providers stubs.ProviderStandIn
		wait_port 18080 platform
		wait_line providers "registered at"
	fi
}

stop() {
	for f in "$RUN"/*.pid; do
		[ -e "$f" ] || continue
		kill "$(cat "$f")" 2>/dev/null || true
		rm -f "$f"
	done
	sleep 1
}

case "$1" in
	build)
		mvn -B -q test -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
		;;
	start) start "$2" ;;
	java)
		shift
		java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.math=ALL-UNNAMED -Ddubbo.application.qos.enable=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" "$@"
		;;
	stop) stop ;;
	run)
		shift
		all=""
		if [ "$1" = --all ]; then all=all; shift; fi
		exec unshare -n -u bash -c '
			ip link set lo up && hostname localhost
			trap "stubs/servers.sh stop" EXIT
			stubs/servers.sh start '"$all"' || exit 1
			"$@"' bash "$@"
		;;
	*) echo "usage: $0 build | run [--all] CMD ... | start [all] | stop | java CLASS ..." >&2; exit 2 ;;
esac
